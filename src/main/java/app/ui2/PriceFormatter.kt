/*
 * Formats a price with the given NumberFormat, which defaults to
 * NumberFormats.instance.zeroDecimalFormat. When showBeforeTaxes is set, it appends a space and
 * the translated before-taxes suffix.
 */
package app.ui2

import app.codes.FieldCode
import app.root.AppContainer
import app.repository.TranslationRepository
import app.support2.NumberFormats
import java.text.NumberFormat

class PriceFormatter {
    /**
     * Default arguments are evaluated on every call, so the default suffix follows the language
     * preference current at that moment.
     */
    fun formatPrice(
        price: Float,
        showBeforeTaxes: Boolean,
        formatter: NumberFormat = NumberFormats.instance.zeroDecimalFormat,
        beforeTaxesSuffix: String = TranslationRepository.translate(
            AppContainer.preferences().language(),
            FieldCode.Code1395.code
        )
    ): String {
        val priceString = formatter.format(price).toString()
        return if(showBeforeTaxes) {
            "$priceString $beforeTaxesSuffix"
        } else {
            priceString
        }
    }
}
