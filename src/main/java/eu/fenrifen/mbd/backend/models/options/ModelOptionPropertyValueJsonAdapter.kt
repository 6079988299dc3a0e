/*
 * Reads and writes ModelOptionPropertyValue as a JSON object with the keys id, value and title.
 * fromJson collects fields into locals while keys arrive in any order, then builds the object
 * after the closing brace. toJson writes all three keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelOptionPropertyValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelOptionPropertyValue>() {
  /**
   * The key order fixes the index that selectName returns for each key, and the when branches in
   * fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "value",
      "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "value")

  override fun fromJson(reader: JsonReader): ModelOptionPropertyValue {
    var id: Int? = null
    var value: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the key's index in options, or -1 for any other key, whose name and value are then
      // skipped.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for id throws here; an absent id is caught after the loop. A
          // repeated key keeps its last value.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> value = nullableStringAdapter.fromJson(reader)
        2 -> title = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing id throws, while value and title stay null when absent.
    return ModelOptionPropertyValue(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        value = value,
        title = title
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelOptionPropertyValue?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ModelOptionPropertyValue").append(')')
  }
}
