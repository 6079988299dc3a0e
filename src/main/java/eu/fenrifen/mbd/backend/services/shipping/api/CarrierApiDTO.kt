/*
 * Carrier entry from JSON; key transport_id fills transportId, both fields nullable.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CarrierApiDTO(
    @Json(name = "transport_id") val transportId: Int?,
    val description: String?
)
