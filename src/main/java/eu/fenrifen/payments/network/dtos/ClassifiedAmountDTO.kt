/*
 * Holds three amounts (et, it and tax), each with a display label, as read from JSON; toModel
 * copies all six fields unchanged into ModelClassifiedAmount.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import model.classified.ModelClassifiedAmount

/**
 * generateAdapter = true pairs this class with the generated ClassifiedAmountDTOJsonAdapter, which
 * uses the snake_case names below.
 */
@JsonClass(generateAdapter = true)
data class ClassifiedAmountDTO(
    @Json(name = "amount_et") val amountEt: Float,
    @Json(name = "label_amount_et") val amountEtLabel: String,
    @Json(name = "amount_it") val amountIt: Float,
    @Json(name = "label_amount_it") val amountItLabel: String,
    @Json(name = "amount_tax") val amountTax: Float,
    @Json(name = "label_amount_tax") val amountTaxLabel: String
) {
    fun toModel() = ModelClassifiedAmount(
        amountEt = amountEt,
        amountEtLabel = amountEtLabel,
        amountIt = amountIt,
        amountItLabel = amountItLabel,
        amountTax = amountTax,
        amountTaxLabel = amountTaxLabel
    )
}
