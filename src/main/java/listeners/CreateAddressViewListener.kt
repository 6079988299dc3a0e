/*
 * One callback that hands over the saved ModelAddress.
 */
package listeners

import eu.fenrifen.core.models.ModelAddress

/** Told by the address creation screen when the user saved a new address. */
interface CreateAddressViewListener {
    fun onAddressCreated(address: ModelAddress)
}
