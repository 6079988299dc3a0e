/*
 * Loads regions for a country code and converts each one to a CodedItem, keeping their order; on
 * failure the error is passed on unchanged.
 */
package app.dealer

import app.classifieds.state.CodedItem
import app.country.CountryRepository

public class CountriesUseCase (
	private val countryRepository: CountryRepository
) {

	public fun fetchCountries(countryCode: String, completion: (Result<List<CodedItem>>) -> Unit) {
		countryRepository.loadRegions(countryCode) { result ->
			result.onSuccess { provices ->
				completion(
					Result.success(
						provices.map { item -> item.toCodedItem() }
					)
				)
			}

			result.exceptionOrNull()?.let { error ->
				completion(
					Result.failure(error)
				)
			}
		}
	}
}
