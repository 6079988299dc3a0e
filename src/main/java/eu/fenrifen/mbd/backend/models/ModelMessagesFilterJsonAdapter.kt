/*
 * Reads and writes ModelMessagesFilter as a JSON object with the keys "title", "name" and "value".
 * Reading maps each key to an index with selectName and parses its value with a single shared
 * String adapter. Unknown keys are skipped and explicit nulls throw immediately. Once the object
 * ends, a missing key throws missingProperty, so the constructor always receives three non-null
 * strings. Writing always emits the three keys in that same order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelMessagesFilterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelMessagesFilter>() {
  /**
   * The positions here are the case numbers used in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "name", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ModelMessagesFilter").append(')') }

  override fun fromJson(reader: JsonReader): ModelMessagesFilter {
    reader.beginObject()
    var title: String? = null

    var name: String? = null

    var value: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Consuming the name and value of an unrecognized key leaves the reader at the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        2 -> {
          value = stringAdapter.fromJson(reader)
          if (value == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
      }
    }
    reader.endObject()
    // Named arguments tie each parsed value to its parameter regardless of parameter order.
    return ModelMessagesFilter(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        value = value ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelMessagesFilter?) {
    // Null is refused. Callers wrap the adapter with nullSafe() to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)

    writer.name("name")
    stringAdapter.toJson(writer, value_.name)

    writer.name("value")
    stringAdapter.toJson(writer, value_.value)

    writer.endObject()
  }
}
