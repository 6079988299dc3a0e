/*
 * Implements the account callback's onSessionEnded by calling onRefresh, so an implementer writes
 * only onRefresh.
 */
package session

import accounts.AccountControllerCallback

/** Told when the signed-in session ended (a logout): the screen reloads what depended on the user. */
interface LogoutListener : AccountControllerCallback {
    fun onRefresh()

    override fun onSessionEnded() = onRefresh()
}
