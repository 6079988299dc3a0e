/*
 * Reads and writes one selectable value object with required id, value and title and optional
 * is_pro and country_code. Keys are matched by index against a fixed name list and buffered in
 * nullable locals. Presence is checked only after the object ends, and writing emits all five keys
 * in the same order.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignUpValueApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignUpValueApiDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "value", "title", "is_pro", "country_code")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    /**
     * javaObjectType asks Moshi for the boxed Boolean, so a JSON null reads as null instead of
     * failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPro")

    /**
     * This is the same String type as stringAdapter; the only difference is that fromJson keeps
     * its null result instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "countryCode")

    override fun fromJson(reader: JsonReader): SignUpValueApiDTO {
        @Suppress("NAME_SHADOWING") var reader = reader
        var id: Int? = null
        var value: String? = null
        var title: String? = null
        var isPro: Boolean? = null
        var countryCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Explicit nulls for id, value or title fail here at once. A key given twice keeps
                // its last value.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                1 -> value = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "value__", "value", reader
                    )
                2 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "title", "title", reader
                    )
                // isPro and countryCode stay null both for an explicit null and for an absent key.
                3 -> isPro = nullableBooleanAdapter.fromJson(reader)
                4 -> countryCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":3,"value":"x","title":"X"} yields null isPro and countryCode, while
        // dropping title throws missingProperty after the object is fully read.
        return SignUpValueApiDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            isPro = isPro,
            countryCode = countryCode
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpValueApiDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("is_pro")
        nullableBooleanAdapter.toJson(writer, value.isPro)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value.countryCode)
        writer.endObject()
    }

    /**
     * Capacity 39 is the 21-character prefix, plus the 17-character type name, plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SignUpValueApiDTO").append(')')
    }
}
