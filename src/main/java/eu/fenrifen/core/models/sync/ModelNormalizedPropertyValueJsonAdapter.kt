/*
 * Reads and writes ModelNormalizedPropertyValue as JSON, with "id", "title" and "value" required
 * and "code" optional. fromJson collects the keys in any order into nullable locals and constructs
 * the value only after the object closes. Each required key is therefore checked twice: once for
 * an explicit null inside the loop, and once for absence afterwards.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelNormalizedPropertyValueJsonAdapter(moshi: Moshi) : JsonAdapter<ModelNormalizedPropertyValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "value", "code")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * This adapter is shared by title and value. It returns null for a JSON null, which fromJson
   * then turns into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

  override fun fromJson(reader: JsonReader): ModelNormalizedPropertyValue {
    var id: Int? = null
    var title: String? = null
    var value: String? = null
    var code: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // The branch numbers follow the order of names in options: 0 is id, 1 is title, 2 is value
      // and 3 is code.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = intAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        2 -> {
          value = stringAdapter.fromJson(reader)
          if (value == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
        // code accepts both a JSON null and a missing key, and ends up null in either case.
        3 -> code = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    }
    if (title == null) {
      throw Util.missingProperty("title", "title", reader)
    }
    if (value == null) {
      throw Util.missingProperty("value__", "value", reader)
    }
    return ModelNormalizedPropertyValue(id, title, value, code)
  }

  override fun toJson(writer: JsonWriter, value: ModelNormalizedPropertyValue?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in the order id, title, value, code. Whether a null code appears
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(ModelNormalizedPropertyValue)"
  }
}
