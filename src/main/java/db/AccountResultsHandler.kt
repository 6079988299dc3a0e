/*
 * Adapts the account-results listener to one settable lambda: each delivery goes to the current
 * callback, or is dropped when none is set.
 */
package db

import eu.fenrifen.mbd.backend.models.account.ModelAccountResults

class AccountResultsHandler : AccountResultsListener {
    private var callback: ((ModelAccountResults?, Error?) -> Unit)? = null

    fun setCallback(callback: ((ModelAccountResults?, Error?) -> Unit)?) {
        this.callback = callback
    }

    override fun onAccountResults(service: AccountService, results: ModelAccountResults?, error: Error?) {
        callback?.invoke(results, error)
    }
}
