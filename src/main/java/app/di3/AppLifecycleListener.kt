/*
 * A single no-argument callback, so it passes no account data to the implementer.
 */
package app.di3

/** Told when the app comes to the foreground, to bring the user account of the trackers up to date. */
interface AppLifecycleListener {
    fun updateUserAccount()
}
