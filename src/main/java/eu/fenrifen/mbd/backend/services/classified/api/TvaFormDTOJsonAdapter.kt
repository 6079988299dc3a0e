/*
 * Converts TvaFormDTO to and from a JSON object with keys isNeeded, moreInfoMessage and value;
 * fromJson dispatches each key by its index in options, and toJson writes all three keys back in
 * that order.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TvaFormDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TvaFormDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of("isNeeded", "moreInfoMessage", "value")

    /**
     * javaObjectType asks Moshi for the boxed Boolean adapter, so a JSON null reads as null
     * instead of failing as a primitive boolean would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet<Annotation>(),
        "isNeeded",
    )

    /**
     * moreInfoMessage and value both use this adapter because both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet<Annotation>(),
        "moreInfoMessage",
    )

    override fun fromJson(reader: JsonReader): TvaFormDTO {
        reader.beginObject()
        var isNeeded: Boolean? = null
        var moreInfoMessage: String? = null
        var value: String? = null
        // Unknown keys fall to -1 and are skipped with their values, and absent keys leave their
        // field null, so {"value":"x"} yields isNeeded and moreInfoMessage as null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isNeeded = nullableBooleanAdapter.fromJson(reader)
                1 -> moreInfoMessage = nullableStringAdapter.fromJson(reader)
                2 -> value = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TvaFormDTO(
            isNeeded = isNeeded,
            moreInfoMessage = moreInfoMessage,
            value = value,
        )
    }

    override fun toJson(writer: JsonWriter, value: TvaFormDTO?) {
        // A null DTO is rejected outright; wrapping with nullSafe() is the way to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isNeeded")
        nullableBooleanAdapter.toJson(writer, value.isNeeded)
        writer.name("moreInfoMessage")
        nullableStringAdapter.toJson(writer, value.moreInfoMessage)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TvaFormDTO)"
}
