/*
 * Searches the regions of the given country for the value through the country repository and
 * returns a list of SelectableItem.
 */
package app.dealer

import app.country.CountryRepository
import app.forms.SelectableItem

class SearchCountriesUseCase(private val countryRepository: CountryRepository) {
    fun searchCountries(countryId: String, value: String, completion: (Result<List<SelectableItem>>) -> Unit) {
        return countryRepository.searchRegions(countryId = countryId, value = value, completion = completion)
    }
}
