/*
 * A single mutable field on a ViewModel, which stays null until the user picks a country.
 */
package app.createaddress

import androidx.lifecycle.ViewModel
import eu.fenrifen.core.models.ModelCountry

/** Keeps the country picked on the address creation screen across its recreation. */
class CreateAddressViewModel : ViewModel() {
    var selectedCountry: ModelCountry? = null
}
