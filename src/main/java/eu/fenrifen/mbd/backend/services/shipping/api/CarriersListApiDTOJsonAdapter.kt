/*
 * Reads and writes CarriersListApiDTO, which has the single key carriers. Its array is handled
 * element by element by the adapter Moshi supplies for a List of CarrierApiDTO.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class CarriersListApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CarriersListApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("carriers")

  /**
   * Built from a parameterized List type, so each element goes through the CarrierApiDTO adapter
   * rather than being read as a raw list.
   */
  private val nullableListOfCarrierApiDTOAdapter: JsonAdapter<List<CarrierApiDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CarrierApiDTO::class.java),
      emptySet(), "carriers")

  /**
   * Capacity 40 is the exact length: 21 prefix characters, 18 for the class name and one bracket.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CarriersListApiDTO").append(')') }

  override fun fromJson(reader: JsonReader): CarriersListApiDTO {
    var carriers: List<CarrierApiDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> carriers = this.nullableListOfCarrierApiDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CarriersListApiDTO(
      carriers = carriers
    )
  }

  override fun toJson(writer: JsonWriter, value: CarriersListApiDTO?) {
    // A null object is refused here, so callers with nullable values must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("carriers")
    this.nullableListOfCarrierApiDTOAdapter.toJson(writer, value.carriers)
    writer.endObject()
  }
}
