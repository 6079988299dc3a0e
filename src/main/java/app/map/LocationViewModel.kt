/*
 * Holds one classified ad's location for a map screen and reports it to the view through a state
 * flow of one-shot events. The nested Factory passes the ad, the read-only flag and the
 * saved-state handle into each new instance. When not read-only, loadAddress pushes a ShowLocation
 * event into the flow. buildMapState separately turns a UI model into the address summary shown on
 * the map cell.
 */
package app.map

import ad.view2.AdViewUIModel
import ad.view2.AddressProvider
import address2.AddressSummary
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.ad.ClassifiedAd
import app.ad.address
import app.codes.FieldCode
import app.navigation.Event
import com.mbdiffusion.truckscorner.R
import app.root.AppContainer
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LocationViewModel(
    var source: ClassifiedAd?, private val readOnly: Boolean, handle: SavedStateHandle
): ViewModel(), AddressProvider {

    class Factory(private val ad: ClassifiedAd?,
                  private val readOnly: Boolean,
                  owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory(owner,  null) {

        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            val model = LocationViewModel(ad, readOnly, handle)
            @Suppress("UNCHECKED_CAST")
            return model as T
        }
    }

    companion object

    /**
     * Starts as null, so collectors see no event until loadAddress finds an address.
     */
    private val mutableState = MutableStateFlow<Event<MapEvent>?>(null)
    /**
     * Read-only view of the same flow; only this class can emit into it.
     */
    val state: StateFlow<Event<MapEvent>?> = mutableState

    fun loadAddress() {
        // In read-only mode no event is ever emitted, so the flow stays null.
        if (readOnly) return
        // Emits only when the ad and its address are non-null; the extra parameters are null
        // unless the ad is a ModelClassified.
        source?.address?.let { mutableState.value = Event(MapEvent.ShowLocation(it, (source as? ModelClassified)?.xitiParams)) }
    }

    fun buildMapState(model: AdViewUIModel?): AddressSummary {
        return model?.let {
            // A model without an address still gets a summary with an empty description, the map
            // drawable and the translated label; a null model gets the empty summary.
            AddressSummary(it.adAddress?.shortDescription ?: "", R.drawable.map, AppContainer.instance.translations.get(FieldCode.Code69925.code))
        } ?: AddressSummary.empty()
    }
}
