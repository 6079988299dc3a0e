/*
 * Converts ModelTextButton to and from a JSON object with two required string keys, text and
 * button. fromJson scans keys in any order into nullable locals and skips unknown keys, then
 * builds the object. toJson writes text and then button.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelTextButtonJsonAdapter(moshi: Moshi) : JsonAdapter<ModelTextButton>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "button")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "text")

  override fun fromJson(reader: JsonReader): ModelTextButton {
    var text: String? = null
    var button: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value are skipped, because selectName does not consume a name it
          // fails to match.
          reader.skipValue()
        }
        // A JSON null for either key fails at once with an unexpected-null error.
        0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
            reader)
        1 -> button = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("button", "button",
            reader)
      }
    }
    reader.endObject()
    // A key that never appeared fails here instead; for example, {"text":"a"} reports button as
    // missing.
    return ModelTextButton(
        text = text ?: throw Util.missingProperty("text", "text", reader),
        button = button ?: throw Util.missingProperty("button", "button", reader))
  }

  override fun toJson(writer: JsonWriter, value: ModelTextButton?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("button")
    stringAdapter.toJson(writer, value.button)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ModelTextButton").append(')')
  }
}
