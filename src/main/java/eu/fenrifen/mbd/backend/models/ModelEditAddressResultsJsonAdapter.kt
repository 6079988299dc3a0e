/*
 * Reads and writes ModelEditAddressResults as a JSON object with one optional key, messages.
 * Unknown keys are skipped on read, and a missing key or a null value for messages gives a null
 * list. toJson writes the single field through the same list adapter.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ModelEditAddressResultsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelEditAddressResults>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messages")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "messages")

    override fun fromJson(reader: JsonReader): ModelEditAddressResults {
        var messages: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike the required fields in the other adapters, there is no null check here. A
                // JSON null and a missing key both end as null messages, and a repeated key keeps
                // the last value.
                0 -> messages = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelEditAddressResults(
            messages = messages
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelEditAddressResults?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messages")
        nullableListOfStringAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }

    /**
     * The capacity 45 is 21 for GeneratedJsonAdapter(, plus 23 for ModelEditAddressResults, plus 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("ModelEditAddressResults").append(')')
        }
}
