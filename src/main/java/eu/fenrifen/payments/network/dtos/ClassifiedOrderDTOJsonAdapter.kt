/*
 * Converts between JSON objects and ClassifiedOrderDTO with Moshi. fromJson matches each key
 * against a fixed key table and decodes its value with the adapter held in a field for that type.
 * It builds the DTO only after every required key has been seen. toJson writes the same three keys
 * in a fixed order. The item list is decoded through whatever adapter this Moshi instance holds
 * for ClassifiedOrderItemDTO.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class ClassifiedOrderDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ClassifiedOrderDTO>() {
  /**
   * The index of each name here is what the when branches in fromJson match on: order_id is 0,
   * tax_rate is 1 and items is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("order_id", "tax_rate", "items")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "orderId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "taxRateLabel")

  private val listOfClassifiedOrderItemDTOAdapter: JsonAdapter<List<ClassifiedOrderItemDTO>> = moshi.adapter(
    Types.newParameterizedType(
      MutableList::class.java,
      ClassifiedOrderItemDTO::class.java
    ), emptySet(), "items"
  )

  override fun fromJson(reader: JsonReader): ClassifiedOrderDTO {
    reader.beginObject()

    var orderId: Int? = null
    var taxRateLabel: String? = null
    var items: List<ClassifiedOrderItemDTO>? = null

    while (reader.hasNext()) {
      // An explicit JSON null for any of these keys fails at once with unexpectedNull. A repeated
      // key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> orderId = intAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("orderId", "order_id", reader)
        1 -> taxRateLabel = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("taxRateLabel", "tax_rate", reader)
        2 -> items = listOfClassifiedOrderItemDTOAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("items", "items", reader)
        -1 -> {
          // selectName returns -1 without consuming the unknown name, so the name and then its
          // value are both skipped; for example, a "currency" key is ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Absent keys are caught only here. For example, {"order_id":5,"items":[]} reads through the
    // loop but fails with missingProperty for taxRateLabel (tax_rate).
    return ClassifiedOrderDTO(
      orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
      taxRateLabel = taxRateLabel ?: throw Util.missingProperty("taxRateLabel", "tax_rate", reader),
      items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, dto: ClassifiedOrderDTO?) {
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("order_id")
    intAdapter.toJson(writer, dto.orderId)

    writer.name("tax_rate")
    stringAdapter.toJson(writer, dto.taxRateLabel)

    writer.name("items")
    listOfClassifiedOrderItemDTOAdapter.toJson(writer, dto.items)

    writer.endObject()
  }

  override fun toString(): String {
    // 40 is the exact length of the result: 21 characters of prefix, 18 of class name and 1
    // closing parenthesis.
    return buildString(40) {
      append("GeneratedJsonAdapter(").append("ClassifiedOrderDTO").append(')')
    }
  }
}
