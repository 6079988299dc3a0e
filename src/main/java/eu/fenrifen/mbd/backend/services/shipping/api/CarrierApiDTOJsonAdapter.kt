/*
 * Reads and writes CarrierApiDTO as a JSON object. fromJson matches keys against a fixed option
 * table and hands each value to a nullable Int or String adapter from the Moshi instance. toJson
 * writes both keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class CarrierApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CarrierApiDTO>() {
  /**
   * Positions here are the indexes selectName returns, so the when branches in fromJson depend on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("transport_id",
      "description")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "transportId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  /**
   * Capacity 35 is the exact length: 21 prefix characters, 13 for the class name and one bracket.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CarrierApiDTO").append(')') }

  override fun fromJson(reader: JsonReader): CarrierApiDTO {
    // Because both start at null, a missing key and a JSON null end the same, and a repeated key
    // keeps its last value.
    var transportId: Int? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> transportId = this.nullableIntAdapter.fromJson(reader)
        1 -> description = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CarrierApiDTO(
      transportId = transportId,
      description = description
    )
  }

  override fun toJson(writer: JsonWriter, value: CarrierApiDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transport_id")
    this.nullableIntAdapter.toJson(writer, value.transportId)
    writer.name("description")
    this.nullableStringAdapter.toJson(writer, value.description)
    writer.endObject()
  }
}
