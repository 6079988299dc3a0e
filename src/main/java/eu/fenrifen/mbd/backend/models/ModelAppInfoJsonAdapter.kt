/*
 * Converts ModelAppInfo to and from a one-key JSON object and treats min as required: reading
 * fails if the key is missing or holds null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelAppInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAppInfo>() {

  private val options: JsonReader.Options = JsonReader.Options.of("min")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "min")

  override fun fromJson(reader: JsonReader): ModelAppInfo {
    var min: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here with unexpectedNull, before the missing-key check runs.
        0 -> min = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If min is still null here, the key never appeared in the object.
    return ModelAppInfo(
        min = min ?: throw Util.missingProperty("min", "min", reader))
  }

  override fun toJson(writer: JsonWriter, value: ModelAppInfo?) {
    // Wrap this adapter with nullSafe() to write a null ModelAppInfo.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min")
    stringAdapter.toJson(writer, value.min)
    writer.endObject()
  }

  /**
   * 34 is 21 for the prefix, 12 for the name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ModelAppInfo").append(')')
  }
}
