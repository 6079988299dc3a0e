/*
 * Loads the user's favorite classifieds through FavoritesController, acting as its listener, and
 * maps them to list items: flash items when the ListingComponentsV2 flag is on, plain classified
 * items otherwise. Load results and removal outcomes are published as TrackingEvent values through
 * one LiveData of pairs, each pair holding the previous newest event with the new one. The nested
 * factory builds the model from the app container's favorites controller, feature flags and
 * translations.
 */
package app.alerts3

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import alerts.TrackingEvent
import app.repository.TranslationRepository
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import app.root.AppContainer
import app.classifieds.state.AdListItem
import app.util.Pair2
import ads.holders.toListingItem
import app.features.FeatureFlag
import app.features.FeatureFlags
import favorites.FavoritesController
import favorites.FavoritesListener

class FavoritesViewModel(private val favoritesController: FavoritesController,
                         private val features: FeatureFlags,
                         private val translationRepo: TranslationRepository) : ViewModel(), FavoritesListener {

    var selectedItem: AdListItem? = null
    var xiti: ModelXiti? = null
        private set

    /**
     * Created on first use by either publish or getLiveData.
     */
    private val liveData by lazy { MutableLiveData<Pair2<TrackingEvent>>() }

    // publishes the new event together with the last one already held
    private fun publish(event: TrackingEvent) {
        val currentEvent = liveData.value

        // Shifts the window by one: if the held pair is (a, b), publishing c posts (b, c); the
        // first publish pairs null with the event.
        liveData.postValue(Pair2(currentEvent?.second, event))
    }

    fun getLiveData(): LiveData<Pair2<TrackingEvent>> = liveData

    private fun mapToItems(list: List<ModelClassified>): List<AdListItem> =
            if (features.isEnabled(FeatureFlag.ListingComponentsV2)) {
                // Each flash item is built with that model's favorite state and the translation
                // repository.
                list.map { AdListItem.FlashItem(it.toListingItem(isFavorite(it), translationRepo), it) }
            } else {
                list.map { AdListItem.ClassifiedItem(it) }
            }

    /**
     * A model with no id is never a favorite; otherwise the controller decides.
     */
    fun isFavorite(model: ModelClassified): Boolean = model.id?.toInt()
            ?.let { favoritesController.isFavorite(model)}
            ?: false

    fun loadFavorites(refresh: Boolean) {
        // Results come back through onFavoritesLoaded on this model.
        favoritesController.loadFavorites(refresh, this@FavoritesViewModel)
    }

    fun toggleFavorite(model: ModelClassified) {
        // Models with no id are ignored; removal uses a one-off listener that publishes Position
        // with the removed index on success, or Failure with the error when either the index is
        // missing or an error came back.
        val id = model.id?.toInt() ?: return


        if(favoritesController.isFavorite(model)) {
            // remove
            favoritesController.removeFavorite(id, object : FavoritesListener {
                override fun onFavoritesLoaded(controller: FavoritesController?, items: MutableList<ModelClassified>?, error: Error?, xiti: ModelXiti?) {

                }
                override fun onFavoriteRemoved(controller: FavoritesController, index: Int?, error: Error?) {
                    if(index != null && error == null) {
                        publish(TrackingEvent.Position(index))
                    } else {
                        publish(TrackingEvent.Failure(error))
                    }
                }
                override fun onFavoriteAdded(controller: FavoritesController, index: Int?, error: Error?) {

                }

            })

        }
    }

    var isFirstLoad: Boolean = true


    /**
     * The key and the saved-state handle are not used; every model gets the app container's shared
     * dependencies.
     */
    class FavoritesViewModelFactory(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {

            val container = AppContainer
            return FavoritesViewModel(container.controllers().favoritesController(),
                    container.features(),
                    container.repositories().translations()) as T
        }

    }

    override fun onFavoriteRemoved(controller: FavoritesController, index: Int?, error: Error?) {

    }

    override fun onFavoriteAdded(controller: FavoritesController, index: Int?, error: Error?) {

    }

    override fun onFavoritesLoaded(controller: FavoritesController?, items: MutableList<ModelClassified>?, error: Error?, xiti: ModelXiti?) {
        // Keeps the latest tracking params and publishes them with the mapped items; a null item
        // list publishes an empty list.
        this.xiti = xiti
        publish(TrackingEvent.Tracked(mapToItems(items ?: emptyList()), xiti))
    }


}
