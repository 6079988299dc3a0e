/*
 * A single callback that reports the list's selection as an account and its position.
 */
package eu.fenrifen.mbd.frontend.controllers.login.listeners

import eu.fenrifen.core.models.ModelAccountWrapper

/** Told which account of the multi-account list is selected; null and null when it is deselected. */
interface MultiAccountAdapterListener {
    fun onAccountSelected(selectedAccount: ModelAccountWrapper?, position: Int?)
}
