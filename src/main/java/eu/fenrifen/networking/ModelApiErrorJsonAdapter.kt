/*
 * Reads and writes ModelApiError as a JSON object, one field at a time. fromJson matches each key
 * against a fixed list of names and skips any key it does not know. It requires message and type
 * to be present. toJson always writes all three keys, and writes code even when it is null.
 */
package eu.fenrifen.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelApiErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelApiError>() {
  /**
   * fromJson matches keys by their position in this list (0 is message, 1 is type, 2 is code), so
   * the order here must stay in step with the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "type", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  override fun fromJson(reader: JsonReader): ModelApiError {
    var message: String? = null
    var type: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present but set to JSON null, such as {"message": null}, throws here
        // rather than being stored.
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        // code accepts null, so {"code": null} leaves it null without any error.
        2 -> code = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared throws here, after the object has been closed; for
    // example, {"message":"x"} fails on type.
    return ModelApiError(
        message = message ?: throw Util.missingProperty("message", "message", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        code = code
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelApiError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ModelApiError").append(')')
  }
}
