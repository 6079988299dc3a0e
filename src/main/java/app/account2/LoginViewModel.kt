/*
 * Holds the login screen's state across view recreation: a LiveData of paired LoginState values,
 * plus the remember-user flag and token that LoginFragment copies in on first creation.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.Pair2

class LoginViewModel: ViewModel() {
    private val stateLiveData: MutableLiveData<Pair2<LoginFragment.LoginState>> by lazy { MutableLiveData<Pair2<LoginFragment.LoginState>>() }
    private var rememberUser: Boolean = false
    private var token: String? = null

    /**
     * Pairs the last delivered new state with the incoming one; since postValue applies later on
     * the main thread, the value read here can lag behind posts still queued.
     */
    fun postState(state: LoginFragment.LoginState) {
        val second = stateLiveData.value?.second
        // The login answer arrives on the network thread, so the value is posted to the main one.
        stateLiveData.postValue(Pair2(second, state))
    }
    fun getState(): LiveData<Pair2<LoginFragment.LoginState>> = stateLiveData

    fun setRememberUser(remember: Boolean) { this.rememberUser = remember }
    fun getRememberUser(): Boolean = rememberUser

    fun setToken(token: String?) { this.token = token }
    fun getToken(): String? = token
}
