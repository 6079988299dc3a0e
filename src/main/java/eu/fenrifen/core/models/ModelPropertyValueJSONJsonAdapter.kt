/*
 * Converts between JSON objects and ModelPropertyValueJSON in one pass. fromJson matches each key
 * against a fixed option list and holds each field in a local. It builds the object only after the
 * closing brace, so an absent title can be reported. toJson writes the same four keys back in a
 * fixed order.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [ModelPropertyValueJSON].
 */
class ModelPropertyValueJSONJsonAdapter(moshi: Moshi) : JsonAdapter<ModelPropertyValueJSON>() {
  /**
   * selectName returns the position in this list, so the order must match the when branches in
   * fromJson: 0 title, 1 value, 2 code, 3 country_code.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "value", "code", "country_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")

  override fun fromJson(reader: JsonReader): ModelPropertyValueJSON {
    var title: String? = null
    var value: String? = null
    var code: String? = null
    var countryCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null title throws here, whereas an absent title throws only after the loop;
        // a repeated key overwrites the earlier value.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        1 -> value = nullableStringAdapter.fromJson(reader)
        2 -> code = nullableStringAdapter.fromJson(reader)
        3 -> countryCode = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only title is required: {"title":"A"} gives value, code and countryCode all null, while
    // {"value":"x"} throws a missing-property error.
    return ModelPropertyValueJSON(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        value = value,
        code = code,
        countryCode = countryCode
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelPropertyValueJSON?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("country_code")
    nullableStringAdapter.toJson(writer, value_.countryCode)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(44).apply {
    append("GeneratedJsonAdapter(").append("ModelPropertyValueJSON").append(')')
  }.toString()
}
