/*
 * Extends AdFragmentListener and routes its openDealer into onIndexChanged, so a list screen
 * handles a dealer to open through its own index callback.
 */
package app.screens

import app.classifieds.state.AdListItem
import listeners.AdFragmentListener

/**
 * What a list screen hears from the ad screen it opened and from its rows: a dealer to open (by
 * its index), the placeholder shown, the list that became empty, and a row held down (true when
 * the press was handled). The ad screen tells it the dealer to open as openDealer.
 */
interface ScreenListener : AdFragmentListener {
    fun onIndexChanged(i: Int)
    fun onPlaceholder()
    fun onListEmpty()
    fun onItemLongClick(model: AdListItem): Boolean

    /**
     * The dealer id becomes the index argument unchanged, for example openDealer(7) calls
     * onIndexChanged(7).
     */
    override fun openDealer(dealerId: Int) = onIndexChanged(dealerId)
}
