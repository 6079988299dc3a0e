package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.payment.OrderStatus

@JsonClass(generateAdapter = true)
data class OrderStatusResponseDTO(
    val id: String?,
    @Json(name = "is_paid") val isPaid: Boolean?
) {
    fun toDomain(): OrderStatus? {
        // Both fields are needed, so a response missing either one gives null rather than a
        // partial status.
        return if (id == null || isPaid == null) {
            null
        } else OrderStatus(id, isPaid)
    }
}
