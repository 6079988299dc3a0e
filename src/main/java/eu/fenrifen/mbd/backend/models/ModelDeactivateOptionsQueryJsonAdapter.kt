/*
 * Converts ModelDeactivateOptionsQuery to and from JSON as an object with the single name
 * classified_options. fromJson delegates the list to a nested adapter for lists of Int-to-Int
 * maps. It rejects a null or absent list, and it skips unknown names. toJson always writes the
 * list under that name.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelDeactivateOptionsQueryJsonAdapter(moshi: Moshi) :
        JsonAdapter<ModelDeactivateOptionsQuery>() {
    private val options: JsonReader.Options = JsonReader.Options.of("classified_options")

    /**
     * The type is List<Map<Integer, Integer>>. Because JSON object names are strings, Moshi's map
     * adapter promotes each name to a value for the Int key adapter. For example, [{"12":3}] reads
     * as a list holding the map 12 to 3, and writing turns the keys back into names.
     */
    private val listOfMapOfIntIntAdapter: JsonAdapter<List<Map<Int, Int>>> = moshi
            .adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType)), emptySet(),
                    "classifiedOptions")

    override fun fromJson(reader: JsonReader): ModelDeactivateOptionsQuery {
        var classifiedOptions: List<Map<Int, Int>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null list throws, but an empty array gives an empty list.
                0 -> classifiedOptions = listOfMapOfIntIntAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("classifiedOptions", "classified_options",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If classified_options never appeared, construction fails with Util.missingProperty.
        return ModelDeactivateOptionsQuery(
                classifiedOptions = classifiedOptions
                        ?: throw Util.missingProperty("classifiedOptions", "classified_options",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter,
                        modelDeactivateOptionsQuery: ModelDeactivateOptionsQuery?) {
        // The adapter refuses a null value, and callers that must write null should use
        // nullSafe().
        if (modelDeactivateOptionsQuery == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe()"
                + " to write nullable values.")
        }
        writer.beginObject()
        writer.name("classified_options")
        listOfMapOfIntIntAdapter.toJson(writer, modelDeactivateOptionsQuery.classifiedOptions)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ModelDeactivateOptionsQuery").append(')')
    }
}
