/*
 * onDismiss forwards to onBackRequested, the one method implementations must provide.
 */
package app.listeners

/** Told when the publish-denied modal is closed; the screen that opened it goes back from it. */
interface PublishDeniedFragmentListener {
    fun onBackRequested()

    fun onDismiss() = onBackRequested()
}
