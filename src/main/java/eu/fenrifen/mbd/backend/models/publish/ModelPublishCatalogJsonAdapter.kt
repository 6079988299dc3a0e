/*
 * Converts ModelPublishCatalog to and from a JSON object with the keys "type" and "properties".
 * Reading puts each known key into a local and skips unknown keys. The object is built only after
 * the closing brace, so both keys must be present and non-null. Writing emits both keys in a fixed
 * order and hands the values to adapters taken from the Moshi instance at construction.
 */
package eu.fenrifen.mbd.backend.models.publish

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.ModelProperty

class ModelPublishCatalogJsonAdapter(moshi: Moshi) : JsonAdapter<ModelPublishCatalog>() {
  /**
   * Key order here sets the indexes matched in fromJson: 0 is type and 1 is properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "properties")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  /**
   * The ModelProperty element adapter comes from moshi, so properties are encoded by whatever
   * adapter is registered there.
   */
  private val listOfModelPropertyAdapter: JsonAdapter<List<ModelProperty>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelProperty::class.java),
      emptySet(), "properties")

  override fun fromJson(reader: JsonReader): ModelPublishCatalog {
    reader.beginObject()
    var type: Int? = null
    var properties: List<ModelProperty>? = null
    while (reader.hasNext()) {
      // selectName returns the option index, or -1 for a key not in options; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> properties = listOfModelPropertyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("properties", "properties", reader)
        -1 -> {
          // An unknown key is discarded with its whole value, so
          // {"type":1,"extra":[0],"properties":[]} still parses.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only here, after the whole object is consumed: {"type":2} fails on
    // properties even though type was read.
    return ModelPublishCatalog(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        properties = properties ?: throw Util.missingProperty("properties", "properties",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelPublishCatalog?) {
    // Null values are refused; callers that need to write a null must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.name("properties")
    listOfModelPropertyAdapter.toJson(writer, value.properties)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ModelPublishCatalog)"
}
