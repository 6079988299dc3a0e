/*
 * Converts ModelAlertJSON objects to and from JSON objects with the keys id, filters, title,
 * description, frequency and pushAlert. Each value is handled by a Moshi adapter that the
 * constructor obtains once. Reading walks the object's names, matches each against a fixed options
 * table, stores the decoded value in a local and skips unknown members. The model is built only
 * after the closing brace, so any key that never appears leaves its field null. Writing emits the
 * same six names in a fixed order through the same adapters, and no field is required in either
 * direction.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Objects

class ModelAlertJSONJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAlertJSON>() {
    /**
     * The position of each name here is the index selectName returns, and the numbered branches in
     * fromJson rely on that order: 0 is id and 5 is pushAlert. Reordering this list without
     * renumbering the branches would send values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "filters", "title",
            "description", "frequency", "pushAlert")
    /**
     * Requested with the boxed Integer type, which matches the nullable Int? property this adapter
     * fills.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableListOfModelFilterAdapter: JsonAdapter<List<ModelFilter>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelFilter::class.java), emptySet(), "filters")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableAlertFrequencyAdapter: JsonAdapter<AlertFrequency?> = moshi.adapter(AlertFrequency::class.java, emptySet(), "frequency")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "pushAlert")
    override fun fromJson(reader: JsonReader): ModelAlertJSON {
        reader.beginObject()
        var id: Int? = null
        var filters: List<ModelFilter>? = null
        var title: String? = null
        var description: String? = null
        var frequency: AlertFrequency? = null
        var pushAlert: Boolean? = null
        while (reader.hasNext()) {
            // Each key is matched against options. A repeated key overwrites the earlier value, so
            // the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> filters = nullableListOfModelFilterAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> frequency = nullableAlertFrequencyAdapter.fromJson(reader)
                5 -> pushAlert = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognised name gives -1. Both the name and its value must be consumed
                    // so the reader stops at the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelAlertJSON(
                id = id,
                filters = filters,
                title = title,
                description = description,
                frequency = frequency,
                pushAlert = pushAlert
        )
    }

    override fun toJson(writer: JsonWriter, modelAlertJSON: ModelAlertJSON?) {
        // A null model throws NullPointerException with this message. Callers that may pass null
        // need the adapter wrapped with nullSafe.
        Objects.requireNonNull(modelAlertJSON, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, modelAlertJSON!!.id)
        writer.name("filters")
        nullableListOfModelFilterAdapter.toJson(writer, modelAlertJSON!!.filters)
        writer.name("title")
        nullableStringAdapter.toJson(writer, modelAlertJSON!!.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, modelAlertJSON!!.description)
        writer.name("frequency")
        nullableAlertFrequencyAdapter.toJson(writer, modelAlertJSON!!.frequency)
        writer.name("pushAlert")
        nullableBooleanAdapter.toJson(writer, modelAlertJSON!!.pushAlert)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 36 is exactly the output length: 21 characters for "GeneratedJsonAdapter(",
        // 14 for ModelAlertJSON and 1 for the closing parenthesis.
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(").append("ModelAlertJSON").append(')')
        return sb.toString()
    }

}
