/*
 * Converts UpdateTvaRequestDTO to and from a JSON object keyed tva_number, order_id and
 * classified_id, all three required and non-null. fromJson collects values into nullable locals in
 * any key order, then checks that each one is present when it builds the DTO. toJson writes the
 * three keys in declaration order. The two integer properties share one Int adapter.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class UpdateTvaRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<eu.fenrifen.payments.network.dtos.UpdateTvaRequestDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tva_number", "order_id", "classified_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, kotlin.collections.emptySet(),
      "tvaNumber")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, kotlin.collections.emptySet(), "orderId")

  public override fun fromJson(reader: JsonReader):
      eu.fenrifen.payments.network.dtos.UpdateTvaRequestDTO {
    var _tvaNumber: String? = null
    var _orderId: Int? = null
    var _classifiedId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _tvaNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tvaNumber", "tva_number",
            reader)
        // A JSON null for order_id or classified_id throws here instead of defaulting to zero.
        1 -> _orderId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId", "order_id", reader)
        2 -> _classifiedId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classifiedId",
            "classified_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key throws Util.missingProperty; an object holding only tva_number and order_id
    // fails on classifiedId.
    return eu.fenrifen.payments.network.dtos.UpdateTvaRequestDTO(_tvaNumber ?: throw
        Util.missingProperty("tvaNumber", "tva_number", reader), _orderId ?: throw
        Util.missingProperty("orderId", "order_id", reader), _classifiedId ?: throw
        Util.missingProperty("classifiedId", "classified_id", reader))
  }

  public override fun toJson(writer: JsonWriter, value_: eu.fenrifen.payments.network.dtos.UpdateTvaRequestDTO?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("tva_number")
    stringAdapter.toJson(writer, value_.tvaNumber)
    writer.name("order_id")
    intAdapter.toJson(writer, value_.orderId)
    writer.name("classified_id")
    intAdapter.toJson(writer, value_.classifiedId)
    writer.endObject()
  }

  /**
   * 41 is 21 characters for the prefix, 19 for "UpdateTvaRequestDTO" and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UpdateTvaRequestDTO").append(')') }
}
