/*
 * Serializes a required list of carrier integers under the JSON key carriers.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubmitQuotationSelectionApiDTO(
  @Json(name = "carriers")
  val carriers: List<Int>,
)
