/*
 * One interface carries calls both ways: the tab sends up a query to open or the clear action's
 * visibility, and refresh and onFragmentShown arrive from the host.
 */
package app.alerts3

import eu.fenrifen.core.models.ModelSearchQuery

/**
 * What the alerts tab asks of the screen that holds the favourites and alerts tabs (opening an
 * alert's search results, showing the clear action only while there are alerts to clear), and
 * what that screen is told when it is refreshed or shown again.
 */
interface AlertFragmentControllerListener {
    fun showSearchResults(query: ModelSearchQuery)
    fun setSearchVisible(visible: Boolean)
    fun refresh()
    fun onFragmentShown()
}
