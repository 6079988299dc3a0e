/*
 * Converts ContactUsServiceDetailsApiDTO to and from a JSON object with the keys "serviceId" and
 * "serviceName". Both are required: fromJson throws as soon as either holds a JSON null, and
 * throws after the object ends if either never appeared. Keys outside these two are skipped.
 * toJson always writes both keys in the same order.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ContactUsServiceDetailsApiDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContactUsServiceDetailsApiDTO>() {
  /**
   * Position 0 is serviceId and position 1 is serviceName, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "serviceName")

  /**
   * The Int adapter decides how numeric JSON is turned into an Int; a null result is handled by
   * the caller below.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "serviceId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "serviceName")

  public override fun fromJson(reader: JsonReader): ContactUsServiceDetailsApiDTO {
    var serviceId: Int? = null
    var serviceName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A later duplicate key overwrites an earlier value, and a JSON null stops parsing with an
        // error that names the key.
        0 -> serviceId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId",
            "serviceId", reader)
        1 -> serviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceName",
            "serviceName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the loop on key boundaries.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"serviceId":3} throws missingProperty for serviceName rather than building a
    // partial DTO.
    return ContactUsServiceDetailsApiDTO(
        serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
        serviceName = serviceName ?: throw Util.missingProperty("serviceName", "serviceName",
            reader)
    )
  }

  /**
   * Both properties are non-null, so each is written without checks.
   */
  public override fun toJson(writer: JsonWriter, value_: ContactUsServiceDetailsApiDTO?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceId")
    intAdapter.toJson(writer, value_.serviceId)
    writer.name("serviceName")
    stringAdapter.toJson(writer, value_.serviceName)
    writer.endObject()
  }

  /**
   * 51 is the exact length: 21 for "GeneratedJsonAdapter(", 29 for the type name and 1 for ")".
   */
  public override fun toString(): String =
      buildString(51) {
    append("GeneratedJsonAdapter(").append("ContactUsServiceDetailsApiDTO").append(')')
  }
}
