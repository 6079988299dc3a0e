/*
 * Declares one callback without arguments; no data comes with the tap.
 */
package app.listing.card

/** Told when the button of a [CardItemView] is tapped. */
interface CardItemListener {
    fun onClick()
}
