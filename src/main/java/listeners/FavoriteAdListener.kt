/*
 * A single callback that names the dealer only by its list position.
 */
package listeners

/** What the favourites tab asks of the screen holding it: open the dealer at a list position. */
interface FavoriteAdListener {
    fun openDealerDetail(position: Int)
}
