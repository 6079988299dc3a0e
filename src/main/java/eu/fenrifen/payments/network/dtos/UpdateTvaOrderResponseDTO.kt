package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonClass

/**
 * Holds the optional order and amounts parts of a TVA update response.
 */
@JsonClass(generateAdapter = true)
data class UpdateTvaOrderResponseDTO(
    val order: ClassifiedOrderDTO?,
    val amounts: ClassifiedAmountsDTO?
)
