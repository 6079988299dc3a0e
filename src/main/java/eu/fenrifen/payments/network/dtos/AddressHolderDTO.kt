package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonClass

/**
 * The billing address of an order, sent by its id.
 */
@JsonClass(generateAdapter = true)
data class AddressHolderDTO(
    val id: String
)
