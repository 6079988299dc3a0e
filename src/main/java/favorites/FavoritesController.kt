/*
 * Favourites are kept by integer ad id. The add, remove and load calls report through an optional
 * FavoritesListener, while the contains and is checks return a Boolean at once.
 */
package favorites

import app.classifieds.state.AccountItem
import eu.fenrifen.mbd.backend.models.classified.ModelClassified

/** The user's favourite ads: add, remove, list, and whether an ad is one. */
interface FavoritesController {
    fun clear()
    fun containsFavorite(id: Int): Boolean
    fun addClassifiedFavorite(classified: ModelClassified, listener: FavoritesListener?)
    fun removeFavorite(id: Int, listener: FavoritesListener?)
    fun loadFavorites(refresh: Boolean, listener: FavoritesListener?)
    fun addFavorite(id: Int, listener: FavoritesListener?)
    fun isFavorite(classified: ModelClassified): Boolean
    /**
     * Takes an account-list item in place of a full classified.
     */
    fun isFavoriteItem(classified: AccountItem): Boolean
}
