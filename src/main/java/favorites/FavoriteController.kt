/*
 * Handles favorites by passing add, remove and list requests to the selection service, then
 * turning its route and list callbacks into FavoritesListener calls. While an add request is
 * pending, its id is kept in a local list, so containsFavorite reports it until the service
 * answers.
 */
package favorites

import app.classifieds.state.AccountItem
import app.selection2.RouteCallbacks
import app.selection2.ListCallback as SearchListener
import app.selection2.InsertionGrant as SelectionService
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.classified.ModelClassified

class FavoriteController(private var favoriteService: SelectionService) : FavoritesController {

    /**
     * Holds the ids whose add is still pending. Duplicates are kept, and each finished add removes
     * one occurrence by value.
     */
    private val favoriteIds = mutableListOf<Int>()

    override fun clear() {
        // Not implemented.
    }

    /**
     * This only reflects adds that are still pending, not the favorites the service has stored.
     */
    override fun containsFavorite(id: Int): Boolean {
        return favoriteIds.contains(id)
    }

    override fun addClassifiedFavorite(classified: ModelClassified, listener: FavoritesListener?) {
        // A classified without id is skipped, and the listener is then never
        // called.
        classified.id?.run { addFavorite(this, listener) }
    }

    override fun removeFavorite(id: Int, listener: FavoritesListener?) {
        val routeCallbacks = RouteCallbacks()
        // A removal reports through the second listener slot, with the id and error as the service
        // gives them.
        routeCallbacks.secondListener = { itemId, error ->
            listener?.onFavoriteRemoved(this, itemId, error)
        }
        favoriteService.delete(id, routeCallbacks)
    }

    override fun loadFavorites(refresh: Boolean, listener: FavoritesListener?) {
        favoriteService.list(object : SearchListener {
            override fun onListResult(
                service: SelectionService,
                results: ModelSearchResults?,
                error: Error?,
            ) {
                // The controller argument is always null here. When results are missing, the
                // classifieds and tracking params are passed as null.
                listener?.onFavoritesLoaded(null, results?.classifieds, error, results?.xitiParams)
            }
        })
    }

    override fun addFavorite(id: Int, listener: FavoritesListener?) {
        favoriteIds.add(id)
        val callbacks = RouteCallbacks()
        // Whether the add succeeded or failed, the id leaves the pending list before the listener
        // is told.
        callbacks.firstListener = { itemId, error ->
            favoriteIds.remove(id)
            listener?.onFavoriteAdded(this, itemId, error)
        }
        favoriteService.add(id, callbacks)
    }

    override fun isFavorite(classified: ModelClassified): Boolean {
        // A null flag counts as not a favorite.
        return classified.isFavorite == true
    }

    override fun isFavoriteItem(classified: AccountItem): Boolean {
        return classified.selected
    }

}
