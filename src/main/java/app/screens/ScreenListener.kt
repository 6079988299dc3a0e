package app.screens

import app.classifieds.state.AdListItem

/**
 * What a list screen hears from the ad screen it opened and from its rows: a dealer to open (by
 * its index), the placeholder shown, the list that became empty, and a row held down (true when
 * the press was handled).
 */
interface ScreenListener {
    fun onIndexChanged(i: Int)
    fun onPlaceholder()
    fun onListEmpty()
    fun onItemLongClick(model: AdListItem): Boolean
}
