/*
 * Two callbacks, one for each outcome of a renewal; only the success one receives the new token.
 */
package app.net

/**
 * Told by [TokenAuthenticator] how a token renewal ended: a new user token, or a refusal of the
 * stored refresh token (the session is over).
 */
interface AuthRequestRetrierListener {
    fun onTokenRefreshed(token: String)
    fun onAuthFailed()
}
