package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonClass
import model.classified.ModelClassifiedPaymentMode

@JsonClass(generateAdapter = true)
data class ClassifiedPaymentModeDTO(
  val id: Int,
  val label: String
) {
  /** Maps this DTO to its domain model. */
  fun toDomain(): ModelClassifiedPaymentMode {
    // Arguments are positional: id first, then label, matching the ModelClassifiedPaymentMode
    // constructor.
    return ModelClassifiedPaymentMode(
        id, label
    )
  }
}
