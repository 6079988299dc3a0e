package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request body for a TVA update; the Json annotations map each property to a snake_case key.
 */
@JsonClass(generateAdapter = true)
data class UpdateTvaRequestDTO(
    @Json(name = "tva_number")
    val tvaNumber: String,
    @Json(name = "order_id")
    val orderId: Int,
    @Json(name = "classified_id")
    val classifiedId: Int
)
