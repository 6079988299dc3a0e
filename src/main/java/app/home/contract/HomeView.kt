/*
 * Declares the permission request. requestPermissions2 forwards the same array to
 * requestNecessaryPermissions, the one method implementations must provide.
 */
package app.home.contract

/**
 * The home screen as its presenter sees it: asked for the location permissions a search around
 * the user needs (the presenter names it requestPermissions2).
 */
interface HomeView {
    fun requestNecessaryPermissions(necessaryPermissions: Array<String>)

    fun requestPermissions2(necessaryPermissions: Array<String>) = requestNecessaryPermissions(necessaryPermissions)
}
