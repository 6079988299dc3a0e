/*
 * ModelZipCodeTownJsonAdapter reads and writes ModelZipCodeTown as a JSON object with two required
 * string properties, title and value. fromJson matches each name against a fixed options table,
 * skips unknown names and throws if a property is null or absent. toJson writes both properties in
 * a fixed order and rejects a null top-level value.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ModelZipCodeTownJsonAdapter(moshi: Moshi) : JsonAdapter<ModelZipCodeTown>() {
    /**
     * The index of each name here is the branch number in fromJson: 0 is title, 1 is value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "value")

    /**
     * One non-null String adapter serves both properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
            "title")

    public override fun fromJson(reader: JsonReader): ModelZipCodeTown {
        var title: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown property is skipped along with its value, so extra keys do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here, while a key that never appears is caught
                // after the loop.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
            }
        }
        reader.endObject()
        // A property that never appeared in the object throws missingProperty.
        return ModelZipCodeTown(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ModelZipCodeTown?): Unit {
        // Callers that need to write null must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * The capacity 38 is exactly the length of "GeneratedJsonAdapter(ModelZipCodeTown)": 21 + 16 +
     * 1 characters.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ModelZipCodeTown").append(')')
    }
}
