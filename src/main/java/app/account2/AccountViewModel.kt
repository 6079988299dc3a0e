package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import eu.fenrifen.core.models.ModelAccountWrapper
import eu.fenrifen.core.models.ModelMainUser
import app.util.Pair2
import accounts.AccountListEvent

/**
 * Holds the selected user, token and account, and publishes list events through a lazily created
 * LiveData.
 */
class AccountViewModel : ViewModel() {

    private val stateLazy = lazy { MutableLiveData<Pair2<AccountListEvent>>() }
    private val stateLive by stateLazy
    fun postState(state: AccountListEvent) {
        // Moves the previous event into the first component and passes the new event as the second
        // argument, so each post keeps the last two events.
        stateLive.value = Pair2(stateLive.value?.second, state)
    }

    var user: ModelMainUser? = null

    var token: String? = null

    var account: ModelAccountWrapper? = null

    val state: LiveData<Pair2<AccountListEvent>>
        get() = stateLive

    // The same values in the call form the list screen uses.
    @JvmName("userFn") fun getUser(): ModelMainUser? = user
    @JvmName("userFn") fun setUser(value: ModelMainUser?) { user = value }
    @JvmName("tokenFn") fun getToken(): String? = token
    @JvmName("tokenFn") fun setToken(value: String?) { token = value }
    @JvmName("accountFn") fun getAccount(): ModelAccountWrapper? = account
    @JvmName("accountFn") fun setAccount(value: ModelAccountWrapper?) { account = value }
    @JvmName("stateFn") fun getState(): LiveData<Pair2<AccountListEvent>> = stateLive

}
