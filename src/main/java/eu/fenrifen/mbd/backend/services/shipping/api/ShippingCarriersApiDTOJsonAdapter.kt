/*
 * Converts the carrier list response to and from ShippingCarriersApiDTO, using the keys
 * classified_id, carriers and xiti. All three fields are optional, so fromJson never throws for a
 * missing or null key; it only collects values and skips unknown names. Each carrier object inside
 * the array is handled by the adapter Moshi resolves for ShippingCarrierApiDTO.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO

class ShippingCarriersApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShippingCarriersApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("classified_id", "carriers",
      "xiti")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "classifiedId")

  /**
   * Types.newParameterizedType builds the List<ShippingCarrierApiDTO> type, so Moshi returns a
   * list adapter that decodes each element with the carrier adapter.
   */
  private val nullableListOfShippingCarrierApiDTOAdapter:
      JsonAdapter<List<ShippingCarrierApiDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ShippingCarrierApiDTO::class.java), emptySet(), "carriers")

  private val nullableXitiApiDTOAdapter: JsonAdapter<XitiApiDTO?> =
      moshi.adapter(XitiApiDTO::class.java, emptySet(), "xiti")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ShippingCarriersApiDTO").append(')') }

  override fun fromJson(reader: JsonReader): ShippingCarriersApiDTO {
    var classifiedId: Int? = null
    var carriers: List<ShippingCarrierApiDTO>? = null
    var xiti: XitiApiDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> classifiedId = nullableIntAdapter.fromJson(reader)
        // An absent carriers key and an explicit null both leave this null; toModel later turns it
        // into an empty list.
        1 -> carriers = nullableListOfShippingCarrierApiDTOAdapter.fromJson(reader)
        2 -> xiti = nullableXitiApiDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ShippingCarriersApiDTO(
        classifiedId = classifiedId,
        carriers = carriers,
        xiti = xiti
    )
  }

  override fun toJson(writer: JsonWriter, value_: ShippingCarriersApiDTO?) {
    // Writing a null DTO requires wrapping this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("classified_id")
    nullableIntAdapter.toJson(writer, value_.classifiedId)
    writer.name("carriers")
    nullableListOfShippingCarrierApiDTOAdapter.toJson(writer, value_.carriers)
    writer.name("xiti")
    nullableXitiApiDTOAdapter.toJson(writer, value_.xiti)
    writer.endObject()
  }
}
