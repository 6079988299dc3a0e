/*
 * Describes one carrier from the shipping API and converts it into the app's Transporter model;
 * the @Json names bind snake_case keys to properties. Only transportId is non-null, and every
 * other field may be missing.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ImageDescriptor
import app.classifieds.state.Transporter

/**
 * Moshi codegen pairs this class with ShippingCarrierApiDTOJsonAdapter, which must keep the same
 * keys and nullability.
 */
@JsonClass(generateAdapter = true)
public class ShippingCarrierApiDTO(
  @Json(name = "transport_id")
  public val transportId: Int,
  public val logo: ImageDescriptor?,
  public val description: String?,
  public val street: String?,
  public val street2: String?,
  @Json(name = "zip_code")
  public val zipCode: String?,
  public val town: String?,
  public val country: String?,
  @Json(name = "transported_material")
  public val transportedMaterial: String?,
  @Json(name = "geographical_area")
  public val geographicalArea: String?,
  @Json(name = "short_information")
  public val shortInformation: String?,
  @Json(name = "long_information")
  public val longInformation: String?,
  @Json(name = "web_site")
  public val webSite: String?
) {
  /**
   * Copies every field across by name and adds no defaults, so null values reach Transporter as
   * null.
   */
  public fun toModel(): Transporter = Transporter(
    transportId = transportId,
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
