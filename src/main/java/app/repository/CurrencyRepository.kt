/*
 * Declares the currency list and two lookups by code: findCurrency is left to implementations,
 * while findByCode scans the list and gives the first currency whose code matches.
 */
package app.repository

import eu.fenrifen.core.models.ModelCurrency

/** The currencies of currencies.json. */
interface CurrencyRepository {
    val currencies: List<ModelCurrency>

    /** The currency with this code; an unknown code throws. */
    fun findCurrency(code: String): ModelCurrency?

    /** The currency with this code, or null for a code that is not (or no longer) known. */
    fun findByCode(code: String): ModelCurrency? = currencies.firstOrNull { it.code == code }
}

