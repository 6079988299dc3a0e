/*
 * Two abstract callbacks carry the meaning. The primary and secondary action names are default
 * methods that only forward to them, so implementers override onItemChecked and onItemUnchecked.
 */
package listingcard

/**
 * Told about the buttons of a comparator card ([ListingItemView]): the delete button unchecks the
 * ad (it leaves the comparator), the star checks it. The card calls them as its primary and
 * secondary actions.
 */
interface ComparatorItemListener {
    fun onItemChecked(view: ListingItemView)
    fun onItemUnchecked(view: ListingItemView)

    fun onPrimaryAction(view: ListingItemView) = onItemUnchecked(view)
    fun onSecondaryAction(view: ListingItemView) = onItemChecked(view)
}
