/*
 * Converts ModelMessageActionParametersQuery to and from a JSON object with the keys
 * classifiedResponseIds, all, filters and sort. Each value goes through an adapter taken once from
 * Moshi at construction. fromJson gathers values into local nullable variables and checks the two
 * required keys only after the object is closed. toJson writes all four keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelMessageActionParametersQueryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelMessageActionParametersQuery>() {
    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match when branches 0 to 3 in fromJson. A new key is appended and given its own branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("classifiedResponseIds", "all", "filters", "sort")

    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Int::class.javaObjectType
            ),
            emptySet(), "classifiedResponseIds"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "all")

    private val nullableModelMessageActionFiltersAdapter:
            JsonAdapter<ModelMessageActionFilters?> =
        moshi.adapter(ModelMessageActionFilters::class.java, emptySet(), "filters")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "sort")

    override fun fromJson(
        reader: JsonReader
    ): ModelMessageActionParametersQuery {
        reader.beginObject()
        var classifiedResponseIds: List<Int>? = null
        var all: Boolean? = null
        var filters: ModelMessageActionFilters? = null
        var sort: String? = null

        // Keys may arrive in any order. A repeated key overwrites the earlier value, and a later
        // JSON null clears filters or sort.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a name not in options. The name and its whole
                    // value, nested content included, are skipped so the next key lines up.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    classifiedResponseIds = listOfIntAdapter.fromJson(reader)
                    if (classifiedResponseIds == null) {
                        throw Util.unexpectedNull("classifiedResponseIds",
                            "classifiedResponseIds", reader)
                    }
                }
                1 -> {
                    all = booleanAdapter.fromJson(reader)
                    if (all == null) {
                        throw Util.unexpectedNull("all", "all", reader)
                    }
                }
                2 -> filters = nullableModelMessageActionFiltersAdapter.fromJson(reader)
                3 -> sort = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // This check runs after endObject so that key order does not matter. For example,
        // {"classifiedResponseIds":[3,5],"all":false,"x":1} passes, ignores x and leaves filters
        // and sort null. Leaving out all throws at the next check.
        if (classifiedResponseIds == null) {
            throw Util.missingProperty("classifiedResponseIds", "classifiedResponseIds", reader)
        }
        if (all == null) {
            throw Util.missingProperty("all", "all", reader)
        }
        return ModelMessageActionParametersQuery(
            classifiedResponseIds = classifiedResponseIds!!,
            all = all!!,
            filters = filters,
            sort = sort,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        query: ModelMessageActionParametersQuery?
    ) {
        // A null value throws instead of being written as JSON null. Callers that need null wrap
        // the adapter with nullSafe().
        if (query == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classifiedResponseIds")
        listOfIntAdapter.toJson(writer, query?.classifiedResponseIds)
        writer.name("all")
        booleanAdapter.toJson(writer, query?.all)
        writer.name("filters")
        nullableModelMessageActionFiltersAdapter.toJson(writer, query?.filters)
        writer.name("sort")
        nullableStringAdapter.toJson(writer, query?.sort)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelMessageActionParametersQuery)"
    }
}
