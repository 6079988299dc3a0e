/*
 * Converts between JSON objects and ModelRubric. id and title are required, while thumbnail_url
 * and property_catalogs are optional and may be null. Nested thumbnail and catalog values go to
 * adapters obtained from the Moshi instance at construction. graphId has no JSON key, so it is
 * neither read nor written.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModelRubricJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRubric>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "thumbnail_url",
      "property_catalogs")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
      moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")

  /**
   * Requests an adapter for Map<CatalogType, List<ModelProperty>>. MutableMap and MutableList
   * resolve to java.util.Map and java.util.List, so Moshi's map and collection adapters handle the
   * nesting and pass keys and items to the adapters for CatalogType and ModelProperty.
   */
  private val nullableMapOfCatalogTypeListOfModelPropertyAdapter:
      JsonAdapter<Map<CatalogType, List<ModelProperty>>?> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, CatalogType::class.java,
      Types.newParameterizedType(MutableList::class.java, ModelProperty::class.java)), emptySet(),
      "propertyCatalogs")

  @Volatile
  private var constructorRef: Constructor<ModelRubric>? = null

  override fun fromJson(reader: JsonReader): ModelRubric {
    var id: Int? = null
    var title: String? = null
    var thumbnail: ImageDescriptor? = null
    var propertyCatalogs: Map<CatalogType, List<ModelProperty>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        // Thumbnail and catalogs stay null both when the key is absent and when it is given as
        // JSON null.
        2 -> thumbnail = nullableImageDescriptorAdapter.fromJson(reader)
        3 -> propertyCatalogs = nullableMapOfCatalogTypeListOfModelPropertyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // graphId is left out, so the constructor default of -1 applies to every rubric built here.
    return ModelRubric(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        thumbnail = thumbnail,
        propertyCatalogs = propertyCatalogs
    )
  }

  /**
   * graphId is not written, so a rubric passed through toJson and then fromJson comes back with
   * graphId -1.
   */
  override fun toJson(writer: JsonWriter, value_: ModelRubric?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("thumbnail_url")
    nullableImageDescriptorAdapter.toJson(writer, value_.thumbnail)
    writer.name("property_catalogs")
    nullableMapOfCatalogTypeListOfModelPropertyAdapter.toJson(writer, value_.propertyCatalogs)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(33).apply {
    append("GeneratedJsonAdapter(").append("ModelRubric").append(')')
  }.toString()
}
