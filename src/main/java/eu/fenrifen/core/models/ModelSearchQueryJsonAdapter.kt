/*
 * Reads and writes ModelSearchQuery as a JSON object with the keys location, sort, filters, page
 * and limit, handing each value to an adapter obtained from Moshi. fromJson accepts the keys in
 * any order, collects them in locals and then calls the primary constructor, supplying defaults
 * for absent ones. toJson always writes all five keys in a fixed order.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.forms.IndexedLocation
import app.parameter.FieldValue as ParameterValue

@Suppress("NAME_SHADOWING", "unused")
class ModelSearchQueryJsonAdapter(moshi: Moshi) : JsonAdapter<ModelSearchQuery>() {
  /**
   * The position of each name here is the index selectName returns, so the cases in fromJson must
   * follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("location", "sort", "filters",
      "page", "limit")

  private val nullableModelSearchLocationAdapter: JsonAdapter<IndexedLocation?> =
      moshi.adapter(IndexedLocation::class.java, emptySet(), "location")

  private val nullableModelSortAdapter: JsonAdapter<ModelSort?> =
      moshi.adapter(ModelSort::class.java, emptySet(), "sort")

  private val linkedHashMapOfModelFilterParameterValueTypeAdapter:
      JsonAdapter<LinkedHashMap<ModelFilter, ParameterValue>> =
      moshi.adapter(Types.newParameterizedType(LinkedHashMap::class.java, ModelFilter::class.java,
      ParameterValue::class.java), emptySet(), "filters")

  /**
   * One Int adapter serves both page and limit.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "page")

  override fun fromJson(reader: JsonReader): ModelSearchQuery {
    var location: IndexedLocation? = null
    var sort: ModelSort? = null
    var filters: LinkedHashMap<ModelFilter, ParameterValue>? = null
    var page: Int? = null
    var limit: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> location = nullableModelSearchLocationAdapter.fromJson(reader)
        1 -> sort = nullableModelSortAdapter.fromJson(reader)
        // An explicit JSON null is rejected for filters, page and limit, whereas a missing key
        // just falls back to a default.
        2 -> filters = linkedHashMapOfModelFilterParameterValueTypeAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("filters", "filters", reader)
        3 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
        4 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent fields become an empty filter map, page 0 and limit 55, matching the primary
    // constructor's defaults; location and sort stay null.
    return ModelSearchQuery(
        location = location,
        sort = sort,
        filters = filters ?: LinkedHashMap(),
        page = page ?: 0,
        limit = limit ?: 55
        )
  }

  override fun toJson(writer: JsonWriter, value_: ModelSearchQuery?) {
    if (value_ == null) {
      // Null queries must be handled by the wrapper from nullSafe(); this adapter's own toJson
      // refuses them.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location")
    nullableModelSearchLocationAdapter.toJson(writer, value_.location)
    writer.name("sort")
    nullableModelSortAdapter.toJson(writer, value_.sort)
    writer.name("filters")
    linkedHashMapOfModelFilterParameterValueTypeAdapter.toJson(writer, value_.filters)
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ModelSearchQuery").append(')')
      }
}
