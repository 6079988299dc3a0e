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

        // Only entered fields are filled (the second line as street2); id, coordinates and the
        // other details stay null, and the country yields both its name and code.
        return ModelAddress(
            id = null,
            street = street,
            zipCode = zipCode,
            city = city,
            state = null,
            country = country.name,
            countryCode = country.code,
            company = null,
            street2 = houseNumber,
            latitude = null,
            longitude = null,
            logo = null,
            photo = null,
            showPicto = null,
            description = null,
            shortDescription = null,
            siretNumber = null,
        )
    }
}
