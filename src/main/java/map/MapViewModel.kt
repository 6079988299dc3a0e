/*
 * Exposes the MapUiModel's fields read-only for MapFragment, with a null showPin read as false.
 */
package map

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.map2.MapUIModel as MapUiModel

class MapViewModel(private val uiModel: MapUiModel) :
    ViewModel() {

    val latitude: Double?
        get() = uiModel.latitude

    val longitude: Double?
        get() = uiModel.longitude

    val address: String?
        get() = uiModel.addressDescription

    val isEnabled: Boolean
        get() = uiModel.showPin ?: false

    /**
     * Hands the model given at construction to each MapViewModel it creates; key and the
     * SavedStateHandle are not used, and the cast to T holds only when MapViewModel is the class
     * requested.
     */
    class Factory(
        private val uiModel: MapUiModel,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            return MapViewModel(uiModel) as T
        }
    }

}
