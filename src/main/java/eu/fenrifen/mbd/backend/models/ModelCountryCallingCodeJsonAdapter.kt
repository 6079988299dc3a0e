/*
 * Reads and writes ModelCountryCallingCode as a JSON object with the names code, name and
 * calling_code. fromJson accepts the names in any order and skips unknown ones. It throws when any
 * value is an explicit null or when any of the three names is absent. toJson writes all three,
 * mapping callingCode back to calling_code.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelCountryCallingCodeJsonAdapter(moshi: Moshi) :
        JsonAdapter<ModelCountryCallingCode>() {
    /**
     * Index 2 matches the JSON name calling_code, not the Kotlin property name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "name",
            "calling_code")

    /**
     * One String adapter serves all three fields. The "code" argument only labels it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "code")

    override fun fromJson(reader: JsonReader): ModelCountryCallingCode {
        var code: String? = null
        var name: String? = null
        var callingCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected immediately, and a repeated name keeps its
                // last value.
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                        "code", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> callingCode = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("callingCode", "calling_code", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing names are checked only after the whole object has been consumed, and the error
        // reports both callingCode and calling_code.
        return ModelCountryCallingCode(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                callingCode = callingCode ?: throw Util.missingProperty("callingCode",
                        "calling_code", reader)
        )
    }

    /**
     * A null model throws, so nullable values must go through nullSafe().
     */
    override fun toJson(writer: JsonWriter,
                        modelCountryCallingCode: ModelCountryCallingCode?) {
        if (modelCountryCallingCode == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe()"
                + " to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, modelCountryCallingCode.code)
        writer.name("name")
        stringAdapter.toJson(writer, modelCountryCallingCode.name)
        writer.name("calling_code")
        stringAdapter.toJson(writer, modelCountryCallingCode.callingCode)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ModelCountryCallingCode").append(')')
    }
}
