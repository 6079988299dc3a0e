package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.xiti.ModelXiti
import app.payment.XitiEvent

@JsonClass(generateAdapter = true)
data class FinishOrderResponseDTO(
    @Json(name = "info") val bankTransferBannerText: String?,
    @Json(name = "transfer_detail") val bankTransferDetails: Map<String, LabelValueDTO>?,
    @Json(name = "card_transaction_detail") val cardTransactionDetails: Map<String, LabelValueDTO>?,
    @Json(name = "confirmation_message") val confirmationMessage: ConfirmationMessageDTO?,
    @Json(name = "xiti") val xitiParams: ModelXiti?
) {
    // Bank transfer details come first, then card transaction details; otherwise the confirmation message is used.
    fun toDomainModel(isThreeDs: Boolean): XitiEvent {
        // When isThreeDs is true, this branch overrides every other field: even with transfer or
        // card details present, the result is the three-field event built from the confirmation
        // message.
        if (isThreeDs) {
            return XitiEvent.ThreeFieldXitiEvent(
                first = confirmationMessage?.text1,
                second = confirmationMessage?.text2,
                third = confirmationMessage?.button,
                xiti = xitiParams
            )
        }

        // The banner text and the transfer map must both be non-null; a transfer map without
        // banner text falls through to the card check.
        if (bankTransferBannerText != null && bankTransferDetails != null) {
            return XitiEvent.BannerXitiEvent(
                bannerText = bankTransferBannerText,
                details = bankTransferDetails.values.map { it.toDomain() },
                xiti = xitiParams
            )
        }

        cardTransactionDetails?.let {
            return XitiEvent.DetailsXitiEvent(
                details = cardTransactionDetails.values.map { it.toDomain() },
                xiti = xitiParams
            )
        }

        // Reached when neither detail case applies; if confirmationMessage is also null, all three
        // text fields of the event are null.
        return XitiEvent.ThreeFieldXitiEvent(
            first = confirmationMessage?.text1,
            second = confirmationMessage?.text2,
            third = confirmationMessage?.button,
            xiti = xitiParams
        )
    }
}
