package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import model.classified.ModelClassifiedOrderItem

@JsonClass(generateAdapter = true)
data class ClassifiedOrderItemDTO(
  val label: String,
  val price: Float,
  @Json(name = "text")
  val priceLabel: String,
  val hide: Boolean
) {

  /** Maps this DTO to its domain model. */
  fun toDomain(): ModelClassifiedOrderItem {
    // Arguments are passed by position, so their order must match the ModelClassifiedOrderItem
    // constructor.
    return ModelClassifiedOrderItem(
        label, price, priceLabel, hide
    )
  }
}
