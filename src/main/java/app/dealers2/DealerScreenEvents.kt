/*
 * An object of aliases. Each val holds the tracker's event object under the page's own name, and
 * each function builds a new Xiti event from the given ModelXiti.
 */
package app.dealers2

import app.analytics.DirectoryAddFavoriteEvent
import app.analytics.DirectoryChangeAddressEvent
import app.analytics.DirectoryDetailSortEvent
import app.analytics.DirectoryGalleryViewEvent
import app.analytics.DirectoryListingViewEvent
import app.analytics.DirectoryMoreInfoEvent
import app.analytics.DirectoryRemoveFavoriteEvent
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * The analytics events of the dealer's page ("annuaire_detail"), under the names the page sends
 * them by; each is the tracker's own event of that gesture.
 */
object DealerScreenEvents {
    val Sort3 = DirectoryDetailSortEvent
    val Address2 = DirectoryChangeAddressEvent
    val FavoriteAdded = DirectoryAddFavoriteEvent
    val Favorites2 = DirectoryRemoveFavoriteEvent
    val Tap2 = DirectoryGalleryViewEvent
    val Swipe2 = DirectoryListingViewEvent
    val Viewed2 = DirectoryMoreInfoEvent

    /**
     * These calls are fully qualified because the classes aren't imported and each function
     * carries the class's name. An unqualified call here would resolve to the function itself.
     */
    fun XitiSwipeEvent(xiti: ModelXiti) = app.analytics.XitiSwipeEvent(xiti)
    fun XitiSaveEvent(xiti: ModelXiti) = app.analytics.XitiSaveEvent(xiti)
    fun XitiTapEvent(xiti: ModelXiti) = app.analytics.XitiTapEvent(xiti)
    fun XitiScrollEvent(xiti: ModelXiti) = app.analytics.XitiScrollEvent(xiti)
}
