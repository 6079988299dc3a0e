/*
 * Reads and writes ModelMessageTranslationQuery as a JSON object whose keys match the property
 * names. Reading walks the object key by key. selectName picks a slot, and one shared String
 * adapter parses each value. Unknown keys are skipped and explicit nulls throw. After the object
 * closes, any of the three properties still unset throws missingProperty, so the constructor is
 * only reached with all values present. No parameter has a default, so no mask or reflection is
 * involved. Writing emits the three keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelMessageTranslationQueryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelMessageTranslationQuery>() {
  /**
   * selectName returns the index into this list, which the numbered cases in fromJson rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fromLanguage", "toLanguage",
      "translationType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fromLanguage")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ModelMessageTranslationQuery").append(')') }

  override fun fromJson(reader: JsonReader): ModelMessageTranslationQuery {
    reader.beginObject()
    var fromLanguage: String? = null

    var toLanguage: String? = null

    var translationType: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skipping both the name and the value keeps the reader aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          fromLanguage = stringAdapter.fromJson(reader)
          if (fromLanguage == null) {
            // An explicit null fails here, while an absent key fails only after endObject. A
            // duplicate key keeps its last value.
            throw Util.unexpectedNull("fromLanguage", "fromLanguage", reader)
          }
        }
        1 -> {
          toLanguage = stringAdapter.fromJson(reader)
          if (toLanguage == null) {
            throw Util.unexpectedNull("toLanguage", "toLanguage", reader)
          }
        }
        2 -> {
          translationType = stringAdapter.fromJson(reader)
          if (translationType == null) {
            throw Util.unexpectedNull("translationType", "translationType", reader)
          }
        }
      }
    }
    // Consumes the closing brace. After this, the reader's path in any missingProperty error
    // refers to the finished object.
    reader.endObject()
    return ModelMessageTranslationQuery(
        fromLanguage ?: throw Util.missingProperty("fromLanguage", "fromLanguage", reader),
        toLanguage ?: throw Util.missingProperty("toLanguage", "toLanguage", reader),
        translationType ?: throw Util.missingProperty("translationType", "translationType", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelMessageTranslationQuery?) {
    // Null values are rejected. Wrap the adapter with nullSafe() to allow them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fromLanguage")
    stringAdapter.toJson(writer, value_.fromLanguage)

    writer.name("toLanguage")
    stringAdapter.toJson(writer, value_.toLanguage)

    writer.name("translationType")
    stringAdapter.toJson(writer, value_.translationType)

    writer.endObject()
  }
}
