/*
 * Parses and writes UpdateTvaResponseDTO as a JSON object with the keys success, message and
 * order. Each key is handled by a nullable delegate adapter taken from the Moshi instance at
 * construction. Reading matches names through a prebuilt options table, keeps the last value seen
 * for each key and passes the collected values to the constructor. Writing emits all three names
 * in a fixed order.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class UpdateTvaResponseDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UpdateTvaResponseDTO>() {
  /**
   * Positions here must match the when branches in fromJson: 0 is success, 1 is message and 2 is
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "order")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  private val nullableUpdateTvaOrderResponseDTOAdapter:
      JsonAdapter<UpdateTvaOrderResponseDTO?> =
      moshi.adapter(UpdateTvaOrderResponseDTO::class.java, emptySet(), "order")

  public override fun fromJson(reader: JsonReader): UpdateTvaResponseDTO {
    // Each field starts null, so a key missing from the input yields null in the DTO rather than
    // an error.
    var success: Boolean? = null
    var message: String? = null
    var order: UpdateTvaOrderResponseDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = nullableBooleanAdapter.fromJson(reader)
        1 -> message = nullableStringAdapter.fromJson(reader)
        2 -> order = nullableUpdateTvaOrderResponseDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UpdateTvaResponseDTO(
        success = success,
        message = message,
        order = order,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UpdateTvaResponseDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("order")
    nullableUpdateTvaOrderResponseDTOAdapter.toJson(writer, value_.order)
    writer.endObject()
  }

  /**
   * The 42 is only an initial capacity for the builder, and the result reads
   * GeneratedJsonAdapter(UpdateTvaResponseDTO).
   */
  public override fun toString(): String =
      buildString(42) {
        append("GeneratedJsonAdapter(").append("UpdateTvaResponseDTO").append(')')
      }
}
