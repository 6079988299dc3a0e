/*
 * Four hooks with empty bodies, so an implementer overrides only the ones it needs and leaves the
 * rest.
 */
package app.navigation

/**
 * A screen that sits in the master (list) pane of a split layout or a pager, told when its pane is
 * shown or hidden and when the detail pane beside it goes away. Every call has an empty default.
 */
interface MasterPane {
    fun onPaneShown() {}

    fun onPaneHidden() {}

    fun onMasterVisible() {}

    fun onDetailHidden() {}
}
