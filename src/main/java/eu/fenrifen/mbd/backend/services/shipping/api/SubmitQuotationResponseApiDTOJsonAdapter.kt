/*
 * Reads and writes SubmitQuotationResponseApiDTO as a JSON object with the keys message and
 * need_login. Both fields are optional: fromJson stores whatever appears and skips unknown keys.
 * It never throws for a missing or null value and leaves the defaults to toModel.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SubmitQuotationResponseApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubmitQuotationResponseApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "need_login")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * javaObjectType gives the boxed Boolean adapter, so a JSON null decodes to null instead of
   * failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "needLogin")

  /**
   * 51 is the exact length: 21 for the prefix, 29 for the class name and 1 for the closing paren.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("SubmitQuotationResponseApiDTO").append(')') }

  override fun fromJson(reader: JsonReader): SubmitQuotationResponseApiDTO {
    var message: String? = null
    var needLogin: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = nullableStringAdapter.fromJson(reader)
        1 -> needLogin = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubmitQuotationResponseApiDTO(
        message = message,
        needLogin = needLogin
    )
  }

  override fun toJson(writer: JsonWriter, value_: SubmitQuotationResponseApiDTO?) {
    // A null DTO is refused; wrap this adapter with nullSafe to write one.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("need_login")
    nullableBooleanAdapter.toJson(writer, value_.needLogin)
    writer.endObject()
  }
}
