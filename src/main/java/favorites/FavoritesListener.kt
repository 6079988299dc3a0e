/*
 * One callback for each asynchronous controller call; each one carries a nullable Error beside its
 * result, for the receiver to check before using it.
 */
package favorites

import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified

/** Results of the FavoritesController calls. */
interface FavoritesListener {
    /**
     * Unlike the add and remove callbacks, controller is nullable here.
     */
    fun onFavoritesLoaded(controller: FavoritesController?, favorites: MutableList<ModelClassified>?, error: Error?, xiti: ModelXiti?)
    fun onFavoriteAdded(controller: FavoritesController, id: Int?, error: Error?)
    fun onFavoriteRemoved(controller: FavoritesController, id: Int?, error: Error?)
}
