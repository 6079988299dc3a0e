/*
 * Reads and writes ClassifiedOrderItemDTO as a JSON object with the keys label, price, text and
 * hide. fromJson collects each recognised key into a nullable local and ignores unknown keys. Only
 * after the object closes does it check that all four keys arrived. toJson writes them back in the
 * same order. One String adapter serves both label and priceLabel.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ClassifiedOrderItemDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ClassifiedOrderItemDTO>() {
  /**
   * Index 2 is "text", and that key fills priceLabel; no field is named text.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "price", "text", "hide")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "price")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hide")

  override fun fromJson(reader: JsonReader): ClassifiedOrderItemDTO {
    reader.beginObject()

    var label: String? = null
    var price: Float? = null
    var priceLabel: String? = null
    var hide: Boolean? = null

    while (reader.hasNext()) {
      // An explicit JSON null fails immediately with unexpectedNull, which names both the property
      // and the JSON key, for example priceLabel and text.
      when (reader.selectName(options)) {
        0 -> label = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("label", "label", reader)
        1 -> price = floatAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("price", "price", reader)
        2 -> priceLabel = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("priceLabel", "text", reader)
        3 -> hide = booleanAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("hide", "hide", reader)
        -1 -> {
          // An unknown name is not consumed by selectName, so the name is skipped first and then
          // its whole value, however deeply nested.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The arguments are evaluated in the order written, so the first missing key in that order is
    // the one reported; an object lacking both price and hide fails on price.
    return ClassifiedOrderItemDTO(
      label = label ?: throw Util.missingProperty("label", "label", reader),
      price = price ?: throw Util.missingProperty("price", "price", reader),
      priceLabel = priceLabel ?: throw Util.missingProperty("priceLabel", "text", reader),
      hide = hide ?: throw Util.missingProperty("hide", "hide", reader)
    )
  }

  override fun toJson(writer: JsonWriter, dto: ClassifiedOrderItemDTO?) {
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, dto.label)

    writer.name("price")
    floatAdapter.toJson(writer, dto.price)

    writer.name("text")
    stringAdapter.toJson(writer, dto.priceLabel)

    writer.name("hide")
    booleanAdapter.toJson(writer, dto.hide)

    writer.endObject()
  }

  override fun toString(): String {
    // 44 = 21 for the prefix + 22 for the class name + 1 for the closing parenthesis.
    return buildString(44) {
      append("GeneratedJsonAdapter(").append("ClassifiedOrderItemDTO").append(')')
    }
  }
}
