/*
 * Converts ModelClassifiedUrgent to and from a JSON object whose "display" and "label" keys are
 * both optional. fromJson reads the object once and hands each matched value to the boolean or
 * string adapter, then builds the model from what it found; toJson writes both keys in a fixed
 * order through the same adapters.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelClassifiedUrgentJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassifiedUrgent>() {
    /**
     * selectName returns the position in this list ("display" is 0, "label" is 1, any other name
     * is -1), so the branches in fromJson must keep the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("display", "label")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "display")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "label")

    /**
     * The capacity of 43 is the exact length of "GeneratedJsonAdapter(ModelClassifiedUrgent)",
     * which is 21 + 21 + 1 characters.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ModelClassifiedUrgent").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelClassifiedUrgent {
        // Keys absent from the JSON leave these fields null, so {} yields a model with both fields
        // null, and a repeated key keeps its last value.
        var display: Boolean? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> display = nullableBooleanAdapter.fromJson(reader)
                1 -> label = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelClassifiedUrgent(
            display = display,
            label = label
        )
    }

    /**
     * Both keys are always written; whether a null value and its name reach the output depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, urgent: ModelClassifiedUrgent?) {
        if (urgent == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("display")
        nullableBooleanAdapter.toJson(writer, urgent.display)
        writer.name("label")
        nullableStringAdapter.toJson(writer, urgent.label)
        writer.endObject()
    }
}
