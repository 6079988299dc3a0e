/*
 * Reads and writes QuotationFormApiDTO. fromJson fills fields through a list adapter whose
 * elements follow the QuotationFormFieldsApiDTO rules, so one invalid field fails the whole form.
 * It fills xiti through the XitiApiDTO adapter and skips unknown keys.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO

internal class QuotationFormApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QuotationFormApiDTO>() {
  /**
   * Index 0 is fields and index 1 is xiti, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fields", "xiti")

  private val nullableListOfQuotationFormFieldsApiDTOAdapter:
      JsonAdapter<List<QuotationFormFieldsApiDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuotationFormFieldsApiDTO::class.java),
      emptySet(), "fields")

  private val nullableXitiApiDTOAdapter: JsonAdapter<XitiApiDTO?> = moshi.adapter(XitiApiDTO::class.java,
      emptySet(), "xiti")

  /**
   * Capacity 41 is the exact length: 21 prefix characters, 19 for the class name and one bracket.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("QuotationFormApiDTO").append(')') }

  override fun fromJson(reader: JsonReader): QuotationFormApiDTO {
    var fields: List<QuotationFormFieldsApiDTO>? = null
    var xiti: XitiApiDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> fields = this.nullableListOfQuotationFormFieldsApiDTOAdapter.fromJson(reader)
        1 -> xiti = this.nullableXitiApiDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QuotationFormApiDTO(
      fields = fields,
      xiti = xiti
    )
  }

  override fun toJson(writer: JsonWriter, value: QuotationFormApiDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties are still handed to the writer after their name; whether the pair appears in
    // the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("fields")
    this.nullableListOfQuotationFormFieldsApiDTOAdapter.toJson(writer, value.fields)
    writer.name("xiti")
    this.nullableXitiApiDTOAdapter.toJson(writer, value.xiti)
    writer.endObject()
  }
}
