/*
 * Reads and writes UpdateTvaOrderResponseDTO, whose two properties are both nullable. No key is
 * required, and a JSON null is kept as null rather than rejected. Each property has its own
 * adapter from the Moshi instance, resolved once when this adapter is built. fromJson collects
 * both values in any key order before calling the constructor, and toJson writes order then
 * amounts.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateTvaOrderResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<eu.fenrifen.payments.network.dtos.UpdateTvaOrderResponseDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("order", "amounts")

  private val nullableClassifiedOrderDTOAdapter: JsonAdapter<ClassifiedOrderDTO?> = moshi.adapter<ClassifiedOrderDTO?>(ClassifiedOrderDTO::class.java,
      kotlin.collections.emptySet(), "order")

  private val nullableClassifiedAmountsDTOAdapter: JsonAdapter<ClassifiedAmountsDTO?> = moshi.adapter<ClassifiedAmountsDTO?>(ClassifiedAmountsDTO::class.java,
      kotlin.collections.emptySet(), "amounts")

  public override fun fromJson(reader: JsonReader):
      eu.fenrifen.payments.network.dtos.UpdateTvaOrderResponseDTO {
    // A missing key and an explicit null both leave the local null, and the constructor receives
    // it unchanged; a repeated key keeps its last value.
    var _order: eu.fenrifen.payments.network.dtos.ClassifiedOrderDTO? = null
    var _amounts: eu.fenrifen.payments.network.dtos.ClassifiedAmountsDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _order = nullableClassifiedOrderDTOAdapter.fromJson(reader)
        1 -> _amounts = nullableClassifiedAmountsDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped, name and value together, so parsing continues with the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return eu.fenrifen.payments.network.dtos.UpdateTvaOrderResponseDTO(_order, _amounts)
  }

  public override fun toJson(writer: JsonWriter, value_: eu.fenrifen.payments.network.dtos.UpdateTvaOrderResponseDTO?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("order")
    nullableClassifiedOrderDTOAdapter.toJson(writer, value_.order)
    writer.name("amounts")
    nullableClassifiedAmountsDTOAdapter.toJson(writer, value_.amounts)
    writer.endObject()
  }

  /**
   * 47 is 21 characters for the prefix, 25 for "UpdateTvaOrderResponseDTO" and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("UpdateTvaOrderResponseDTO").append(')') }
}
