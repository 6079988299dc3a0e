/*
 * Converts a catalog between JSON and ModelNormalizedCatalog, and both "type" and "properties" are
 * required. fromJson reads the object's keys in any order into nullable locals and builds the
 * catalog only after endObject, once both values are known to be present. toJson writes the two
 * keys in a fixed order. Each list element goes to whatever adapter the Moshi instance supplies
 * for ModelNormalizedProperty.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelNormalizedCatalogJsonAdapter(moshi: Moshi) : JsonAdapter<ModelNormalizedCatalog>() {
  /**
   * The order matters because selectName returns 0 for "type" and 1 for "properties", and these
   * numbers match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "properties")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  private val listOfModelNormalizedPropertyAdapter: JsonAdapter<List<ModelNormalizedProperty>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelNormalizedProperty::class.java),
      emptySet(), "properties")

  override fun fromJson(reader: JsonReader): ModelNormalizedCatalog {
    var type: Int? = null
    var properties: List<ModelNormalizedProperty>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unrecognised key is skipped together with its value, so parsing can continue past
          // it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = intAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        1 -> {
          properties = listOfModelNormalizedPropertyAdapter.fromJson(reader)
          if (properties == null) {
            throw Util.unexpectedNull("properties", "properties", reader)
          }
        }
      }
    }
    reader.endObject()
    // An absent key leaves its local null and is reported here as missing. An explicit JSON null
    // is rejected earlier, inside the loop.
    if (type == null) {
      throw Util.missingProperty("type", "type", reader)
    }
    if (properties == null) {
      throw Util.missingProperty("properties", "properties", reader)
    }
    return ModelNormalizedCatalog(type, properties)
  }

  override fun toJson(writer: JsonWriter, value: ModelNormalizedCatalog?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.name("properties")
    listOfModelNormalizedPropertyAdapter.toJson(writer, value.properties)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(ModelNormalizedCatalog)"
  }
}
