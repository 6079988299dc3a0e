/*
 * Reads and writes QuotationValueApiDTO as a JSON object with the keys id, value, title and
 * country_code. The delegate adapters are looked up from Moshi once, at construction, and reused
 * on every call. fromJson puts each known key into a local and skips unknown keys. It builds the
 * DTO only after the object closes, and that is where value and title are checked as required.
 * toJson writes all four keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QuotationValueApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QuotationValueApiDTO>() {
  /**
   * The index order must match the when branches in fromJson: 0 is id, 1 is value, 2 is title, 3
   * is country_code.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "value", "title",
      "country_code")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * One adapter serves both value and title; fromJson turns a null result for either into an
   * error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "countryCode")

  /**
   * 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the closing paren.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("QuotationValueApiDTO").append(')') }

  override fun fromJson(reader: JsonReader): QuotationValueApiDTO {
    var id: Int? = null
    var value__: String? = null
    var title: String? = null
    var countryCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> value__ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
            "value", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        3 -> countryCode = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QuotationValueApiDTO(
        id = id,
        value = value__ ?: throw Util.missingProperty("value__", "value", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        countryCode = countryCode
    )
  }

  override fun toJson(writer: JsonWriter, value_: QuotationValueApiDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("country_code")
    nullableStringAdapter.toJson(writer, value_.countryCode)
    writer.endObject()
  }
}
