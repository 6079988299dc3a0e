package address

import app.createaddress.CreateAddressViewModel
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelCountry

/**
 * The location argument is never read; the built address depends only on the parameters of
 * buildAddress.
 */
class AddressBuilder(location: CreateAddressViewModel? = null) {


    fun buildAddress(
        country: ModelCountry,
        street: String,
        houseNumber: String?,
        zipCode: String?,
        city: String,
    ): ModelAddress {

        // Only entered fields are filled; id, coordinates and contact details stay null, and the
        // country yields both its name and code.
        return ModelAddress(
            id = null,
            line1 = street,
            zipCode = zipCode,
            city = city,
            region = null,
            country = country.name,
            countryCode = country.code,
            coordinates = null,
            houseNumber = houseNumber,
            email = null,
            phone = null,
            contactName = null,
            distance = null,
        )
    }
}
