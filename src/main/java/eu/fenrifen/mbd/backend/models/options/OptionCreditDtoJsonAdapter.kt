/*
 * Converts OptionCreditDto to and from JSON under the keys id, price and label. Every field is
 * nullable, so an empty object yields an instance holding three nulls.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OptionCreditDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OptionCreditDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "price", "label")

  /**
   * The boxed Int and Double types let the nullable adapters return null for JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
    moshi.adapter(Double::class.javaObjectType, emptySet(), "price")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "label")

  override fun fromJson(reader: JsonReader): OptionCreditDto {
    reader.beginObject()

    var id: Int? = null
    var price: Double? = null
    var label: String? = null
    // Unknown keys are skipped, repeated keys keep the last value, and absent keys leave their
    // field null, because no key is required.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> price = nullableDoubleAdapter.fromJson(reader)
        2 -> label = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return OptionCreditDto(
      id = id,
      price = price,
      label = label
    )
  }

  /**
   * Writes the keys in table order; null fields are passed to the nullable adapters rather than
   * left out here.
   */
  override fun toJson(writer: JsonWriter, value_: OptionCreditDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("price")
    nullableDoubleAdapter.toJson(writer, value_.price)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.endObject()
  }

  override fun toString(): String {
    // 37 is the exact length: a 21-character prefix, a 15-character type name and the closing
    // parenthesis.
    val sb = StringBuilder(37)
    sb.append("GeneratedJsonAdapter(").append("OptionCreditDto").append(')')
    return sb.toString()
  }
}
