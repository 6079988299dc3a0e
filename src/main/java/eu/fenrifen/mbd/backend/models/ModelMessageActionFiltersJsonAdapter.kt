/*
 * Reads and writes ModelMessageActionFilters as a JSON object with three required string keys.
 * fromJson collects the values into nullable locals and checks for presence only after the whole
 * object is consumed, so key order in the input does not matter. Unknown keys are skipped.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelMessageActionFiltersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelMessageActionFilters>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "classifiedTitle",
      "email")

  /**
   * Shared by all three fields, even though it is created with the name "status".
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  override fun fromJson(reader: JsonReader): ModelMessageActionFilters {
    var status: String? = null
    var classifiedTitle: String? = null
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the three keys throws unexpectedNull immediately, naming both the
        // property and the JSON key.
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        1 -> classifiedTitle = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("classifiedTitle", "classifiedTitle", reader)
        2 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each absent key throws missingProperty. For example, {"status":"x","email":"y"} fails on
    // classifiedTitle.
    return ModelMessageActionFilters(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        classifiedTitle = classifiedTitle ?: throw Util.missingProperty("classifiedTitle",
            "classifiedTitle", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelMessageActionFilters?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("classifiedTitle")
    stringAdapter.toJson(writer, value.classifiedTitle)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.endObject()
  }

  /**
   * 47 is the length of "GeneratedJsonAdapter(ModelMessageActionFilters)": 21 + 25 + 1.
   */
  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("ModelMessageActionFilters").append(')') }
}
