/*
 * Converts ModelPublishRubric to and from JSON, mapping the Kotlin field propertyCatalogs to the
 * key "property_catalogs". id and title are required and non-null. property_catalogs and xiti may
 * be null or missing, and both cases give null. The catalog list uses whatever adapter moshi
 * supplies for ModelPublishCatalog, so each element follows that adapter's rules. Unknown keys are
 * skipped, and writing emits all four names in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.publish

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.xiti.ModelXiti

class ModelPublishRubricJsonAdapter(moshi: Moshi) : JsonAdapter<ModelPublishRubric>() {
  /**
   * Indexes 0 to 3 follow this order and must stay in step with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title",
      "property_catalogs", "xiti")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableListOfModelPublishCatalogAdapter:
      JsonAdapter<List<ModelPublishCatalog>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelPublishCatalog::class.java),
      emptySet(), "propertyCatalogs")

  private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
      moshi.adapter(ModelXiti::class.java, emptySet(), "xiti")

  override fun fromJson(reader: JsonReader): ModelPublishRubric {
    reader.beginObject()
    var id: Int? = null
    var title: String? = null
    var propertyCatalogs: List<ModelPublishCatalog>? = null
    var xiti: ModelXiti? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        // There is no null check here, so an explicit null and a missing key both leave
        // propertyCatalogs null, and a later duplicate key replaces an earlier list.
        2 -> propertyCatalogs = nullableListOfModelPublishCatalogAdapter.fromJson(reader)
        3 -> xiti = nullableModelXitiAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only id and title are checked for absence; for example, {"id":5,"title":"A"} gives a rubric
    // with null catalogs and null xiti.
    return ModelPublishRubric(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        propertyCatalogs = propertyCatalogs,
        xiti = xiti
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelPublishRubric?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    // The name is written even when propertyCatalogs is null, and the catalog list adapter decides
    // how that null is written.
    writer.name("property_catalogs")
    nullableListOfModelPublishCatalogAdapter.toJson(writer, value.propertyCatalogs)
    writer.name("xiti")
    nullableModelXitiAdapter.toJson(writer, value.xiti)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ModelPublishRubric)"
}
