/*
 * Events about the account list; the only kind carries the loaded accounts.
 */
package accounts

import eu.fenrifen.core.models.ModelAccountWrapper

sealed class AccountListEvent {
    class AccountsLoaded(private val list : List<ModelAccountWrapper>) : AccountListEvent()
}
