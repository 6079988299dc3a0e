/*
 * Holds shared number formats. Currency formats start from the French locale's pattern with no
 * fraction digits by default, and take their symbol from app configuration or from the selected
 * account.
 */
package app.support2

import app.repos.AppRegistry
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

object NumberFormats {
    /** The object itself, as callers reach it. */
    val instance: NumberFormats get() = this
    var plainFormat: NumberFormat = createPlainFormat()

    var currencyFormat: NumberFormat = createDefaultCurrencyFormat()

    fun createPlainFormat(): NumberFormat = NumberFormat.getInstance()

    fun createDefaultCurrencyFormat(): NumberFormat {
        // Only the currency symbol is chosen here, but the whole symbol set comes from a fresh
        // DecimalFormat. Grouping and decimal separators therefore follow the default locale.
        val df = NumberFormat.getCurrencyInstance(Locale.FRANCE) as DecimalFormat
        df.maximumFractionDigits = 0
        val symbol: DecimalFormatSymbols = DecimalFormat().decimalFormatSymbols.apply {
            currencySymbol = AppRegistry.instance.services.configuration().currency.symbol
        }
        df.decimalFormatSymbols = symbol
        df.maximumFractionDigits = 0
        return df
    }

    fun createCurrencyFormat(digits: Int = 0): NumberFormat {
        // Without a selected account currency, this falls back to the configured default currency
        // format.
        val currency = AppRegistry.instance.repos.getSessionRepo().getSession()?.selectedAccount?.account?.currency
        if (currency == null) {
            return createDefaultCurrencyFormat()
        } else {
            val df = NumberFormat.getCurrencyInstance(Locale.FRANCE) as DecimalFormat
            df.maximumFractionDigits = digits
            val symbol: DecimalFormatSymbols = DecimalFormat().decimalFormatSymbols.apply {
                currencySymbol = currency.symbol
            }
            df.decimalFormatSymbols = symbol
            df.maximumFractionDigits = digits
            return df
        }
    }

    /**
     * Built once when the object initializes, from the session at that moment, with zero fraction
     * digits.
     */
    val zeroDecimalFormat = createCurrencyFormat()
}
