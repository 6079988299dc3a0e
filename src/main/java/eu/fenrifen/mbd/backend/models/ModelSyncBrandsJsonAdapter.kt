/*
 * Reads and writes ModelSyncBrands as a JSON object with the keys id, brand_catalogs and syncDate.
 * fromJson collects values into nullable locals while scanning keys in any order, then builds the
 * object. id and brand_catalogs are required and must not be null, while syncDate may be absent or
 * null. toJson writes all three keys in that order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelSyncBrandsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelSyncBrands>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "brand_catalogs",
      "syncDate")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "rubricId")

  /**
   * The adapter is built from the parameterized List<ModelBrandCatalog> type, so Moshi's adapter
   * for ModelBrandCatalog handles each element.
   */
  private val listOfModelBrandCatalogAdapter: JsonAdapter<List<ModelBrandCatalog>> =
      moshi.adapter<List<ModelBrandCatalog>>(Types.newParameterizedType(List::class.java,
      ModelBrandCatalog::class.java), emptySet(), "brandCatalogs")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "syncDate")

  override fun fromJson(reader: JsonReader): ModelSyncBrands {
    var rubricId: Int? = null
    var brandCatalogs: List<ModelBrandCatalog>? = null
    var syncDate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unmatched name and its whole value are skipped, so the loop resumes at the
          // next key.
          reader.skipValue()
        }
        0 -> rubricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId",
            "id", reader)
        1 -> brandCatalogs = listOfModelBrandCatalogAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("brandCatalogs", "brand_catalogs", reader)
        // There is no null check here: an explicit null and an absent key both leave syncDate
        // null.
        2 -> syncDate = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Required keys that never appeared throw here; for example, a body with only brand_catalogs
    // fails on id.
    return ModelSyncBrands(
        rubricId = rubricId ?: throw Util.missingProperty("rubricId", "id", reader),
        brandCatalogs = brandCatalogs ?: throw Util.missingProperty("brandCatalogs",
            "brand_catalogs", reader),
        syncDate = syncDate)
  }

  override fun toJson(writer: JsonWriter, value: ModelSyncBrands?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.rubricId)
    writer.name("brand_catalogs")
    listOfModelBrandCatalogAdapter.toJson(writer, value.brandCatalogs)
    writer.name("syncDate")
    nullableStringAdapter.toJson(writer, value.syncDate)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ModelSyncBrands").append(')')
  }
}
