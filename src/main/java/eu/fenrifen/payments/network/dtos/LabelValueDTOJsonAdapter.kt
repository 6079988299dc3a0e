/*
 * Reads and writes LabelValueDTO as a JSON object with the required string keys label and value,
 * and skips any other key. An explicit null is rejected as soon as it is read. A key that never
 * appears is caught only after the object closes. Both cases throw the exception that Util builds,
 * naming the property and the reader's position.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LabelValueDTOJsonAdapter(moshi: Moshi) : JsonAdapter<LabelValueDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("label", "value")
    /**
     * One adapter serves both keys because both are plain strings; the "label" argument only names
     * the property for this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")

    override fun fromJson(reader: JsonReader): LabelValueDTO {
        var label: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For input such as {"label": null}, decoding fails here at once, rather than
                // leaving label unset to be reported later as missing.
                0 -> label = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("label", "label", reader)
                1 -> value = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null until this point; for example,
        // {"label":"Card"} passes the loop but throws here for value.
        return LabelValueDTO(
            label = label ?: throw Util.missingProperty("label", "label", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LabelValueDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LabelValueDTO")
        append(')')
    }
}
