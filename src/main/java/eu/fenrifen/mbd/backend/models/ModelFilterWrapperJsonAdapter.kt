/*
 * Reads and writes ModelFilterWrapper as a JSON object with one optional key, filters. The list
 * elements are converted by whatever adapter Moshi resolves for ModelFilter. Unknown keys are
 * skipped, and a missing or null filters gives a null list.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.ModelFilter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ModelFilterWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelFilterWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("filters")

    /**
     * Element conversion is delegated to the ModelFilter adapter from Moshi, so changes to that
     * type's JSON shape flow through here.
     */
    private val nullableListOfModelFilterAdapter: JsonAdapter<List<ModelFilter>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelFilter::class.java), emptySet(),
            "filters")

    override fun fromJson(reader: JsonReader): ModelFilterWrapper {
        var filters: List<ModelFilter>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated filters key keeps the last list read, and a JSON null is accepted as
                // a null list.
                0 -> filters = nullableListOfModelFilterAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelFilterWrapper(
            filters = filters
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelFilterWrapper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("filters")
        nullableListOfModelFilterAdapter.toJson(writer, value_.filters)
        writer.endObject()
    }

    /**
     * The capacity 40 is 21 for GeneratedJsonAdapter(, plus 18 for ModelFilterWrapper, plus 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("ModelFilterWrapper").append(')')
        }
}
