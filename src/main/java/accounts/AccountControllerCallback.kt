/*
 * Only onSessionEnded has a default, an empty body, so implementers must handle the other two.
 */
package accounts

/**
 * Told by AuthServiceImpl when a login has completed, when the login screen went away and when
 * the session was cleared.
 */
interface AccountControllerCallback {
    fun onAccountControllerReady(controller: AuthServiceImpl)

    fun onDismissed()

    fun onSessionEnded() {}
}
