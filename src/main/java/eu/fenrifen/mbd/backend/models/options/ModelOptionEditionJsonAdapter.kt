/*
 * Converts ModelOptionEdition to and from JSON with Moshi. fromJson walks the object once,
 * matching each key against the options table by index and storing values in locals. The instance
 * is built only after the object closes. toJson writes all three keys in a fixed order. Both ids
 * are mandatory, while config may be absent or null.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelOptionEditionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelOptionEdition>() {
  /**
   * The order here must match the when branches in fromJson: 0 is option_type_id, 1 is item_id and
   * 2 is config.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("option_type_id", "item_id",
      "config")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "optionTypeId")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "config")

  override fun toString(): String = StringBuilder(40).append("GeneratedJsonAdapter(").
      append("ModelOptionEdition").append(')').toString()

  override fun fromJson(reader: JsonReader): ModelOptionEdition {
    var optionTypeId: Int? = null
    var itemId: Int? = null
    var config: Map<String, Any>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for an id fails here, whereas a missing key fails later, at
        // construction.
        0 -> optionTypeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionTypeId"
            , "option_type_id", reader)
        1 -> itemId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId", "item_id",
                reader)

        2 -> config = nullableMapOfStringAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys that never appeared leave their locals null. For example, {"item_id": 3} throws
    // missingProperty for option_type_id.
    return ModelOptionEdition(
        optionTypeId = optionTypeId ?: throw Util.missingProperty("optionTypeId",
                "option_type_id", reader),
        itemId = itemId ?: throw Util.missingProperty("itemId", "item_id", reader),
        config = config
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelOptionEdition?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("option_type_id")
    intAdapter.toJson(writer, value_.optionTypeId)
    writer.name("item_id")
    intAdapter.toJson(writer, value_.itemId)
    writer.name("config")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.config)
    writer.endObject()
  }
}
