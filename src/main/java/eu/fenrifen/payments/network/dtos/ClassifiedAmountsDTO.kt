/*
 * Pairs the amounts without fees and with fees from JSON; toModel converts each half through
 * ClassifiedAmountDTO.toModel into ModelClassifiedAmounts.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import model.classified.ModelClassifiedAmounts

@JsonClass(generateAdapter = true)
data class ClassifiedAmountsDTO(
    @Json(name = "amounts_without_fees") val withoutFees: ClassifiedAmountDTO,
    @Json(name = "amounts_with_fees") val withFees: ClassifiedAmountDTO
) {
    fun toModel() = ModelClassifiedAmounts(
        withoutFees = withoutFees.toModel(),
        withFees = withFees.toModel()
    )
}
