package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import model.classified.ModelClassifiedOrder

@JsonClass(generateAdapter = true)
data class ClassifiedOrderDTO(
    @Json(name = "order_id") val orderId: Int,
    @Json(name = "tax_rate") val taxRateLabel: String,
    val items: List<ClassifiedOrderItemDTO>
) {
    fun toModel() = ModelClassifiedOrder(
        orderId = orderId,
        taxRateLabel = taxRateLabel,
        items = items.map { it.toDomain() }
    )
}
