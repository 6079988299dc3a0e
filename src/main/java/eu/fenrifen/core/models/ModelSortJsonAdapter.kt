/*
 * Converts ModelSort to and from a JSON object whose keys id and title are both required strings.
 * A single string adapter serves both fields because they share a type. fromJson accepts keys in
 * any order and skips unknown ones. It checks for missing keys only after the object ends.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelSortJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelSort>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("ModelSort").append(')')
  }

  override fun fromJson(reader: JsonReader): ModelSort {
    var id: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null in either field fails at once rather than being stored.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"title":"Name"} is read fully and then fails here because id is missing.
    return ModelSort(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelSort?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    // Keys are always written in the order id, title, whatever order they were read in.
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
