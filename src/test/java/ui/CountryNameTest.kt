/*
 * Checks RegionRepository.getCountryName over a fake RegionCallbacks whose getPostalCodes answers
 * at once with a fixed Result. The repository's callback therefore runs inside the call, and its
 * result can be read right after.
 */
package ui

import app.country.RegionRepository
import app.forms.SelectableItem
import app.regions.RegionCallbacks
import eu.fenrifen.mbd.backend.services.region.api.RegionApiDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The country name the address and sign-up forms show: the service's first answer, or a failure. */
class CountryNameTest {

    /** A region service that answers every name lookup with [names]. */
    private fun serviceAnswering(names: Result<List<String>>) = object : RegionCallbacks {
        override fun getPostalCodes(regionKey: String, callback: (Result<List<String>>) -> Unit) {
            callback(names)
        }

        // These two never call back; a getCountryName that used them would leave no result and
        // fail the size check.
        override fun searchZipCodes(key: String, value: String, callback: (Result<List<SelectableItem>>) -> Unit) = Unit

        override fun getRegions(regionKey: String, callback: (Result<List<RegionApiDTO>>) -> Unit) = Unit
    }

    private fun countryName(names: Result<List<String>>): Result<String> {
        val results = mutableListOf<Result<String>>()
        // The fake ignores the region key, so "FR" shapes nothing here.
        RegionRepository(serviceAnswering(names)).getCountryName("FR") { results += it }
        // Exactly one callback is required; none or two fail here.
        assertEquals(1, results.size)
        return results.single()
    }

    @Test
    fun theFirstNameIsHandedOnAnEmptyAnswerIsAFailureAndAnErrorIsHandedOn() {
        assertEquals("France", countryName(Result.success(listOf("France", "République française"))).getOrNull())
        assertTrue(countryName(Result.success(emptyList())).isFailure)
        val error = IllegalStateException("offline")
        assertEquals(error, countryName(Result.failure(error)).exceptionOrNull())
    }
}
