/*
 * Carries the flags, payment mode, optional payment details and delivery address of a finish-order
 * request.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FinishOrderRequestDTO(
    val isClassifiedJourney: Boolean,
    val isForCreation: Boolean,
    val paymentModeId: Int,
    val paymentInfos: PaymentInformationDTO?,
    val address: AddressHolderDTO
)
