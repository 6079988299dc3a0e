package app.country

import app.forms.SelectableItem
import eu.fenrifen.mbd.backend.services.region.api.RegionApiDTO as CountryDto
import app.regions.RegionCallbacks as RegionService

class RegionRepository(private val regionService: RegionService) : CountryRepository {
    override fun getCountryName(countryId: String, completion: (Result<String>) -> Unit) {
        regionService.getPostalCodes(countryId) { result ->
            result.onSuccess {
                // An empty list counts as a failure
                completion(if (it.isEmpty()) Result.failure(UnknownError())
                else Result.success(it[0]))
            }
            // Runs only on failure; success was handled above, so completion is called exactly
            // once per result.
            result.exceptionOrNull()?.let {
                completion(Result.failure(it))
            }
        }
    }

    override fun searchRegions(
        countryId: String,
        value: String,
        completion: (Result<List<SelectableItem>>) -> Unit,
    ) {
        // Passed straight through; the service's result reaches the caller unchanged.
        regionService.searchZipCodes(countryId, value, completion)
    }

    override fun loadRegions(countryCode: String, completion: (Result<List<CountryDto>>) -> Unit) {
        regionService.getRegions(countryCode, completion)
    }
}
