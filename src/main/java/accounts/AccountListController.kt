/*
 * Reads the current session's main-user account list once at construction and posts it, or an
 * empty list when there is none, to the view model as AccountsLoaded.
 */
package accounts

import app.account2.AccountViewModel
import app.root.AppContainer
import eu.fenrifen.core.models.ModelAccountWrapper

class AccountListController(private var accountViewModel: AccountViewModel? = null) {

    private var accounts: List<ModelAccountWrapper>? = null

    init {
        val loginSession = AppContainer.core().sessionStore().currentSession()
        accounts = loginSession?.mainUser?.accountUsers
    }

    fun dispatchAccounts() {
        accountViewModel?.postState(AccountListEvent.AccountsLoaded(accounts ?: listOf()))
    }
}
