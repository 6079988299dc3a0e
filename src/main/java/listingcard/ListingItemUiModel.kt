/*
 * Holds the text, optional image and availability flag a listing card shows; create() yields the
 * blank starting state.
 */
package listingcard

import eu.fenrifen.core.models.ImageDescriptor

class ListingItemUiModel(
    val title: String,
    val price: String,
    val image: ImageDescriptor?,
    val isAvailable: Boolean
) {

    companion object {
        fun create() = ListingItemUiModel(
            title = "",
            price = "",
            image = null,
            isAvailable = false
        )
    }
}
