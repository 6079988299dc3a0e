/*
 * Two hooks with empty bodies, for reacting to the detail pane's visibility.
 */
package app.navigation

/** A screen that can show in the detail pane, told when that pane becomes visible. */
interface DetailPane {
    fun onDetailShown() {}

    fun onDetailVisible() {}
}
