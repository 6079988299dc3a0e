/*
 * Maps ModelEditOptionsListQuery to and from a JSON object keyed classifiedIds, filters and all.
 * Only classifiedIds is required: fromJson throws if it is missing or null, while filters and all
 * fall back to null. Unknown keys are skipped. toJson writes all three names in a fixed order
 * through adapters fetched once from the Moshi instance.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelEditOptionsListQueryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelEditOptionsListQuery>() {
    /**
     * The positions give the selectName results 0 to 2 used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("classifiedIds", "filters",
            "all")

    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
            "classifiedIds")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "filters")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "all")

    override fun fromJson(reader: JsonReader): ModelEditOptionsListQuery {
        var classifiedIds: List<Int>? = null
        var filters: Map<String, String>? = null
        var all: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> classifiedIds = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classifiedIds", "classifiedIds", reader)
                // A missing key and a JSON null both leave filters null, so the caller cannot tell
                // them apart.
                1 -> filters = nullableMapOfStringStringAdapter.fromJson(reader)
                2 -> all = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For an input of just {"all":true}, classifiedIds is still null at this point and
        // missingProperty throws.
        return ModelEditOptionsListQuery(
            classifiedIds = classifiedIds ?: throw Util.missingProperty("classifiedIds", "classifiedIds", reader),
            filters = filters,
            all = all
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelEditOptionsListQuery?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classifiedIds")
        listOfIntAdapter.toJson(writer, value_.classifiedIds)
        writer.name("filters")
        nullableMapOfStringStringAdapter.toJson(writer, value_.filters)
        writer.name("all")
        nullableBooleanAdapter.toJson(writer, value_.all)
        writer.endObject()
    }

    /**
     * The capacity 47 is 21 for the prefix GeneratedJsonAdapter(, plus 25 for
     * ModelEditOptionsListQuery, plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("ModelEditOptionsListQuery").append(')')
        }
}
