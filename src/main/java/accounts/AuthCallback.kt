/*
 * Connects a RequestService login to a LoginViewModel. login checks both inputs and passes itself
 * to the service as the callback. onLoginComplete turns the service's reply into a LoginState and
 * posts it to the listener. The other service callbacks do nothing here.
 */
package accounts

import app.account2.LoginFragment
import app.account2.LoginViewModel
import app.analytics.LoginEvent
import app.support2.Defaults
import app.support2.DescriptiveError
import eu.fenrifen.core.models.ModelMainUser
import app.auth.RequestService
import app.auth.ServiceCallback
import app.root.AppContainer

class AuthCallback(private val authService: RequestService, private val listener: LoginViewModel?) : ServiceCallback {

    override fun onReset(service: RequestService) {

    }

    override fun onError(service: RequestService, error: Error?) {

    }

    override fun onSessionResult(service: RequestService, user: ModelMainUser?, token: String?, accountId: Int?, error: Error?) {

    }

    override fun onLoginComplete(service: RequestService, user: ModelMainUser?, token: String?, error: Error?) {
        // Success needs a user and a token with no error. Any other mix posts Failure, including a
        // null error with a missing token, and falls back to Defaults.genericError when error is
        // null.
        if (user != null && token != null && error == null) {
            AppContainer.storage().accountStore().trackEvent(LoginEvent)
            listener?.postState(LoginFragment.LoginState.Success(user, token))
        } else {
            listener?.postState(LoginFragment.LoginState.Failure(error ?: Defaults.genericError))
        }
    }

    fun onState(state: LoginFragment.LoginState) {
        listener?.postState(state)
    }
    fun postState(state: LoginFragment.LoginState) = onState(state)

    fun login(email: String?, password: String?) {
        if (email != null && password != null) {
            authService.login(email, password, this)
        } else {
            listener?.postState(LoginFragment.LoginState.Failure(DescriptiveError("Invalid input")))
        }
    }
}
