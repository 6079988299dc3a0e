/*
 * Two outcomes of loading the carrier list: carriers loaded, or failure.
 */
package app.progress2

import app.classifieds.state.CarrierList

sealed class ListingState {

    class LoadedState(val carriers: CarrierList) : ListingState()

    object ErrorState : ListingState()
}
