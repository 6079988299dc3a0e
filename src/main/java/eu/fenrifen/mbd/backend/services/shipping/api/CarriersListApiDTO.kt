/*
 * Holds the carriers array; a missing key leaves carriers null.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CarriersListApiDTO(
    val carriers: List<CarrierApiDTO>?
)
