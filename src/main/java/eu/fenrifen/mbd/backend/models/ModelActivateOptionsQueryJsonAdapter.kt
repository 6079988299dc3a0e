/*
 * Reads and writes ModelActivateOptionsQuery as a JSON object, delegating each property to a Moshi
 * adapter built once in the constructor. fromJson collects fields in any order into local
 * nullables and builds the query only after endObject, requiring classifiedIds and options to be
 * present and non-null. toJson writes all four keys in a fixed order, and a null filters or all
 * goes through the nullable adapters.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelActivateOptionsQueryJsonAdapter(moshi: Moshi) : JsonAdapter<ModelActivateOptionsQuery>() {
    /**
     * Name indices 0 to 3 here must match the branches in fromJson; reordering this list without
     * the branches would store values in the wrong fields.
     */
    private val options = JsonReader.Options.of("classifiedIds", "options", "filters", "all")
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "classifiedIds")
    private val mapOfIntIntAdapter = moshi.adapter<Map<Int, Int>>(Types.newParameterizedType(Map::class.java, Integer::class.java, Integer::class.java), emptySet(), "options")
    private val nullableMapOfStringStringAdapter = moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "filters")
    private val nullableBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "all")
    override fun fromJson(reader: JsonReader): ModelActivateOptionsQuery {
        reader.beginObject()
        var classifiedIds: List<Int>? = null
        var options_: Map<Int, Int>? = null
        var filters: Map<String, String>? = null
        var all: Boolean? = null
        while (reader.hasNext()) when (reader.selectName(options)) {
            -1 -> {
                reader.skipName()
                reader.skipValue()
            }
            // An explicit JSON null for a required key fails here, while an absent key fails later
            // through missingProperty; a repeated key keeps its last value.
            0 -> classifiedIds = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classifiedIds", "classifiedIds", reader)
            1 -> options_ = mapOfIntIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_", "options", reader)
            2 -> filters = nullableMapOfStringStringAdapter.fromJson(reader)
            3 -> all = nullableBooleanAdapter.fromJson(reader)
        }
        reader.endObject()
        return ModelActivateOptionsQuery(
            classifiedIds = classifiedIds ?: throw Util.missingProperty("classifiedIds", "classifiedIds", reader),
            options = options_ ?: throw Util.missingProperty("options_", "options", reader),
            filters = filters,
            all = all
        )
    }
    override fun toJson(writer: JsonWriter, query: ModelActivateOptionsQuery?) {
        if (query == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classifiedIds")
        listOfIntAdapter.toJson(writer, query.classifiedIds)
        writer.name("options")
        mapOfIntIntAdapter.toJson(writer, query.options)
        writer.name("filters")
        nullableMapOfStringStringAdapter.toJson(writer, query.filters)
        writer.name("all")
        nullableBooleanAdapter.toJson(writer, query.all)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelActivateOptionsQuery)"
}
