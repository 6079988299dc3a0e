/*
 * Declares the synced country list and a by-code lookup with a nullable result, also reachable as
 * CountryRepository.
 */
package app.repository

import eu.fenrifen.core.models.ModelCountry

/** The synced countries (AppComponent hands it out as consentConfig()). */
interface ConsentConfigRepository {
    val countries: List<ModelCountry>
    fun findCountry(code: String): ModelCountry?
}

typealias CountryRepository = ConsentConfigRepository
