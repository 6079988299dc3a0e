package eu.fenrifen.payments.network.dtos

import app.payment.PaymentDetail
import com.squareup.moshi.JsonClass

/**
 * A labelled value of the order's transfer or card details; both keys are required.
 */
@JsonClass(generateAdapter = true)
data class LabelValueDTO(
    val label: String,
    val value: String
) {
    fun toDomain(): PaymentDetail = PaymentDetail(label = label, value = value)
}
