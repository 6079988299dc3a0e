/*
 * Maps one carrier JSON object to ShippingCarrierApiDTO and back, translating snake_case keys such
 * as zip_code and web_site to the DTO's properties. Three delegate adapters are looked up once
 * from Moshi: an Int adapter for the required transport_id, an ImageDescriptor adapter for logo,
 * and one String adapter reused for all eleven text fields. fromJson fills locals while it walks
 * the object and builds the DTO after endObject. toJson writes all thirteen keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.ImageDescriptor

class ShippingCarrierApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShippingCarrierApiDTO>() {
  /**
   * Positions 0 to 12 line up with the when branches in fromJson, so inserting a key in the middle
   * shifts every later index and both must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("transport_id", "logo",
      "description", "street", "street2", "zip_code", "town", "country", "transported_material",
      "geographical_area", "short_information", "long_information", "web_site")

  /**
   * Built for the primitive int type, unlike the boxed adapters used for optional numbers, because
   * transport_id is the one field that must be present.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "transportId")

  private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
      moshi.adapter(ImageDescriptor::class.java, emptySet(), "logo")

  /**
   * Although it is created with the name description, this single adapter decodes and encodes all
   * eleven optional text fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ShippingCarrierApiDTO").append(')') }

  override fun fromJson(reader: JsonReader): ShippingCarrierApiDTO {
    // Every local starts as null so fromJson can tell a key that never appeared from one that did;
    // only transportId acts on that difference.
    var transportId: Int? = null
    var logo: ImageDescriptor? = null
    var description: String? = null
    var street: String? = null
    var street2: String? = null
    var zipCode: String? = null
    var town: String? = null
    var country: String? = null
    var transportedMaterial: String? = null
    var geographicalArea: String? = null
    var shortInformation: String? = null
    var longInformation: String? = null
    var webSite: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null from the delegate is reported with both the property name and the JSON key.
        0 -> transportId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transportId",
            "transport_id", reader)
        1 -> logo = nullableImageDescriptorAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> street = nullableStringAdapter.fromJson(reader)
        4 -> street2 = nullableStringAdapter.fromJson(reader)
        5 -> zipCode = nullableStringAdapter.fromJson(reader)
        6 -> town = nullableStringAdapter.fromJson(reader)
        7 -> country = nullableStringAdapter.fromJson(reader)
        8 -> transportedMaterial = nullableStringAdapter.fromJson(reader)
        9 -> geographicalArea = nullableStringAdapter.fromJson(reader)
        10 -> shortInformation = nullableStringAdapter.fromJson(reader)
        11 -> longInformation = nullableStringAdapter.fromJson(reader)
        12 -> webSite = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName returned -1 without consuming the name, so the name is skipped first and
          // then its whole value, nested objects included, which keeps the reader aligned on the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If no transport_id key was seen, missingProperty is thrown here; every other field may stay
    // null. When a key repeats, its last value wins because each branch overwrites its local.
    return ShippingCarrierApiDTO(
        transportId = transportId ?: throw Util.missingProperty("transportId", "transport_id",
            reader),
        logo = logo,
        description = description,
        street = street,
        street2 = street2,
        zipCode = zipCode,
        town = town,
        country = country,
        transportedMaterial = transportedMaterial,
        geographicalArea = geographicalArea,
        shortInformation = shortInformation,
        longInformation = longInformation,
        webSite = webSite
    )
  }

  override fun toJson(writer: JsonWriter, value_: ShippingCarrierApiDTO?) {
    // A null DTO is rejected outright; callers that need to write null must wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transport_id")
    intAdapter.toJson(writer, value_.transportId)
    writer.name("logo")
    nullableImageDescriptorAdapter.toJson(writer, value_.logo)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value_.street)
    writer.name("street2")
    nullableStringAdapter.toJson(writer, value_.street2)
    writer.name("zip_code")
    nullableStringAdapter.toJson(writer, value_.zipCode)
    writer.name("town")
    nullableStringAdapter.toJson(writer, value_.town)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("transported_material")
    nullableStringAdapter.toJson(writer, value_.transportedMaterial)
    writer.name("geographical_area")
    nullableStringAdapter.toJson(writer, value_.geographicalArea)
    writer.name("short_information")
    nullableStringAdapter.toJson(writer, value_.shortInformation)
    writer.name("long_information")
    nullableStringAdapter.toJson(writer, value_.longInformation)
    writer.name("web_site")
    nullableStringAdapter.toJson(writer, value_.webSite)
    writer.endObject()
  }
}
