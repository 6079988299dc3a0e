/*
 * Declares three asynchronous lookups that report through a Result callback rather than a return
 * value. loadRegions gives the raw region DTOs, imported as CountryDto, while searchRegions gives
 * SelectableItem rows for a typed value.
 */
package app.country

import app.forms.SelectableItem
import eu.fenrifen.mbd.backend.services.region.api.RegionApiDTO as CountryDto

/** Countries and their regions, as the address and sign-up forms offer them. */
interface CountryRepository {
    fun getCountryName(countryId: String, completion: (Result<String>) -> Unit)

    fun searchRegions(countryId: String, value: String, completion: (Result<List<SelectableItem>>) -> Unit)

    fun loadRegions(countryCode: String, completion: (Result<List<CountryDto>>) -> Unit)
}
