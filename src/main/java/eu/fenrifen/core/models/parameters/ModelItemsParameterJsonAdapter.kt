/*
 * Reads and writes ModelItemsParameter as a JSON object with two keys, an optional type and a
 * required items list, and skips unknown keys. The list delegate is built from a parameterized
 * List<ModelItem> type, so Moshi handles each element with the ModelItem adapter it resolves.
 */
package eu.fenrifen.core.models.parameters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelItemsParameterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelItemsParameter>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "items")

  private val nullablePropertyTypeAdapter: JsonAdapter<PropertyType?> =
      moshi.adapter(PropertyType::class.java, emptySet(), "type")

  private val listOfModelItemAdapter: JsonAdapter<List<ModelItem>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ModelItem::class.java), emptySet(), "items")

  override fun fromJson(reader: JsonReader): ModelItemsParameter {
    var type: PropertyType? = null
    var items: List<ModelItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullablePropertyTypeAdapter.fromJson(reader)
        // An explicit null items array throws here, while an absent one throws after endObject. An
        // empty array is accepted and yields an empty list.
        1 -> items = listOfModelItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelItemsParameter(
        type = type,
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelItemsParameter?) {
    // A null parameter is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullablePropertyTypeAdapter.toJson(writer, value.type)
    writer.name("items")
    listOfModelItemAdapter.toJson(writer, value.items)
    writer.endObject()
  }

  /**
   * The capacity of 41 is the length of GeneratedJsonAdapter(ModelItemsParameter): 21 prefix
   * characters, 19 for the name and one parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("ModelItemsParameter").append(')')
  }
}
