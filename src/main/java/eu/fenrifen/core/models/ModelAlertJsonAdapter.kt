/*
 * Converts ModelAlert objects to and from JSON objects. The pushAlert property maps to the key
 * push_alert, while the other five keys match the property names. Each value goes through a Moshi
 * adapter created once in the constructor. fromJson collects values into locals while scanning
 * names, discards unknown members and constructs the model after the object closes. Unlike the
 * other fields, id is mandatory: a JSON null and a missing id key both raise an exception from
 * Moshi's Util helpers that names the property. toJson writes all six keys in a fixed order.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

class ModelAlertJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAlert>() {
    /**
     * The index order here drives the numeric branches in fromJson. The sixth entry is push_alert,
     * so a JSON key spelled pushAlert is treated as unknown and skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "filters", "title",
            "description", "frequency", "push_alert")
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val nullableListOfModelFilterAdapter: JsonAdapter<List<ModelFilter>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelFilter::class.java), emptySet(), "filters")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableAlertFrequencyAdapter: JsonAdapter<AlertFrequency?> = moshi.adapter(AlertFrequency::class.java, emptySet(), "frequency")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "pushAlert")
    override fun fromJson(reader: JsonReader): ModelAlert {
        reader.beginObject()
        var id: Int? = null
        var filters: List<ModelFilter>? = null
        var title: String? = null
        var description: String? = null
        var frequency: AlertFrequency? = null
        var pushAlert: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null id is rejected here, while the reader still points at it.
                    // An absent id is caught later by the check at construction.
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> filters = nullableListOfModelFilterAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> frequency = nullableAlertFrequencyAdapter.fromJson(reader)
                5 -> pushAlert = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The elvis throw covers an object that never contained id. For example, {"title":"x"}
        // passes the loop and fails at this point.
        return ModelAlert(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                filters = filters,
                title = title,
                description = description,
                frequency = frequency,
                pushAlert = pushAlert)
    }

    override fun toJson(writer: JsonWriter, modelAlert: ModelAlert?) {
        Objects.requireNonNull(modelAlert, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, modelAlert!!.id)
        writer.name("filters")
        nullableListOfModelFilterAdapter.toJson(writer, modelAlert!!.filters)
        writer.name("title")
        nullableStringAdapter.toJson(writer, modelAlert!!.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, modelAlert!!.description)
        writer.name("frequency")
        nullableAlertFrequencyAdapter.toJson(writer, modelAlert!!.frequency)
        // This name must stay identical to the sixth option name, so that written output reads
        // back into the same field.
        writer.name("push_alert")
        nullableBooleanAdapter.toJson(writer, modelAlert!!.pushAlert)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 32 equals 21 characters of "GeneratedJsonAdapter(" plus 10 for ModelAlert
        // plus 1 for ")".
        val sb = StringBuilder(32)
        sb.append("GeneratedJsonAdapter(").append("ModelAlert").append(')')
        return sb.toString()
    }
}
