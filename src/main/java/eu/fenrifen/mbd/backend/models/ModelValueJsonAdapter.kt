/*
 * Maps ModelValue to a JSON object that holds one required string under the key value, and skips
 * every other key on read.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelValueJsonAdapter(moshi: Moshi) : JsonAdapter<ModelValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "value")

  override fun fromJson(reader: JsonReader): ModelValue {
    // Stays null until the value key is read; a duplicate value key overwrites it.
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null is rejected here, so a null left at the end can only mean the key
        // was absent.
        0 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
      }
    }
    reader.endObject()
    return ModelValue(
        value = value_ ?: throw Util.missingProperty("value__", "value", reader))
  }

  override fun toJson(writer: JsonWriter, value: ModelValue?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * Capacity 32 is the exact length: 21 + 10 + 1 characters.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ModelValue").append(')')
  }
}
