/*
 * One choice inside a form field; value and title are required, and country_code fills
 * countryCode.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QuotationValueApiDTO(
  val id: Int?,
  val value: String,
  val title: String,
  @Json(name = "country_code") val countryCode: String?
)
