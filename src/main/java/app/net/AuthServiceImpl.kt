/*
 * Runs the session flows on top of RouteProvider requests and DataLoader, keeping the refresh
 * token and selected account in the Keychain. Login and refresh share sendRequest, which checks
 * the response headers and body, parses the user, stores the refresh token and reports through
 * onLoginComplete. restoreSession reads the stored values, runs refreshSession and turns its
 * onLoginComplete into onSessionResult, adding the stored account. Logout only clears the two
 * Keychain entries and calls onReset.
 */
package app.net

import app.auth.RequestService
import app.auth.RouteProvider
import app.auth.ServiceCallback
import app.auth.ServiceErrors
import app.storage.Keychain
import app.network.DataLoader
import app.support2.Defaults
import app.support2.DescriptiveError
import eu.fenrifen.core.models.ModelMainUser
import okhttp3.Request

class AuthServiceImpl(
    private val routeProvider: RouteProvider,
    private val dataLoader: DataLoader,
    private val keychain: Keychain
) : RequestService {

    /**
     * Each new instance deletes any stored email and password entries; in this class only the
     * refresh token and selected account keys are read later.
     */
    init {
        keychain.remove(emailKey)
        keychain.remove(passwordKey)
    }

    override fun login(email: String, password: String, callback: ServiceCallback?) {
        sendRequest(request = routeProvider.loginRequest(email, password), callback)
    }

    override fun logout(callback: ServiceCallback?) {
        keychain.remove(refreshTokenKey)
        keychain.remove(selectedAccountKey)
        callback?.onReset(this)
    }

    override fun forgotPassword(email: String, callback: ServiceCallback?) {
        val request = routeProvider.forgotPasswordRequest(email)
        // Whatever the loader yields, onError is the only outcome passed to the callback, and the
        // payload is ignored.
        dataLoader.load(request) { _, error ->
            callback?.onError(this, error)
        }
    }

    override fun restoreSession(callback: ServiceCallback?) {
        val refreshToken = keychain.get(refreshTokenKey)
        // A stored value that is not an integer string becomes null here and is treated as a
        // missing session.
        val selectedAccount = keychain.get(selectedAccountKey)?.toIntOrNull()
        if (refreshToken == null || selectedAccount == null) {
            callback?.onSessionResult(this, null, null, null, ServiceErrors.missingSession)
        } else {
            // Only onLoginComplete matters on this inner callback, because sendRequest reports
            // nothing else; it is mapped to onSessionResult for the outer caller.
            refreshSession(refreshToken, object: ServiceCallback {
                override fun onLoginComplete(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, error: Error?) {
                    callback?.onSessionResult(this@AuthServiceImpl, mainUser, totpKey, selectedAccount, error)
                }

                override fun onError(service: RequestService, error: Error?) {
                    // do nothing
                }

                override fun onSessionResult(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, selectedAccount: Int?, error: Error?) {
                    // do nothing
                }

                override fun onReset(service: RequestService) {
                    // do nothing
                }
            })
        }
    }

    fun refreshSession(refreshToken: String, callback: ServiceCallback?) {
        sendRequest(routeProvider.refreshRequest(refreshToken), callback)
    }

    // Utils

    private fun sendRequest(request: Request, callback: ServiceCallback?) {
        dataLoader.loadWithResponse(request) { response, data, error ->
            if (error != null) {
                callback?.onLoginComplete(this, null, null, error)
            } else {
                // The X-User-Token header value is what callers receive as totpKey.
                val totpKey = response?.header("X-User-Token")
                if (totpKey == null) {
                    callback?.onLoginComplete(this, null, null, DescriptiveError("Failed to parse X-User-Token"))
                    return@loadWithResponse
                }

                val refreshKey = response?.header("X-User-Refresh-Token")
                if (refreshKey == null) {
                    callback?.onLoginComplete(this, null, null, DescriptiveError("Failed to parse X-User-Refresh-Token"))
                    return@loadWithResponse
                }

                // Both headers are checked before the body, so a response without them reports the
                // header error even when a body is present.
                if (data == null) {
                    callback?.onLoginComplete(this, null, null, Defaults.emptyResponse)
                    return@loadWithResponse
                }

                val mainUser = try {
                    dataLoader.parser().parse(ModelMainUser::class.java, data)
                } catch (ex: Exception) {
                    callback?.onLoginComplete(this, null, null, error)
                    return@loadWithResponse
                }

                // The Keychain is written only after a successful parse, so a failed login or
                // refresh leaves the stored entries as they were.
                keychain.put(refreshKey, refreshTokenKey)
                callback?.onLoginComplete(this, mainUser, totpKey, null)
            }
        }
    }

    /**
     * Keychain entry names used by this class.
     */
    companion object {
        private const val emailKey = "AuthServiceImpl_emailKey"
        private const val passwordKey = "AuthServiceImpl_passwordKey"
        private const val refreshTokenKey = "AuthServiceImpl_refreshTokenKey"
        private const val selectedAccountKey = "AuthServiceImpl_selectedAccountKey"
    }
}
