/*
 * Each method returns an OkHttp Request built from plain string input: a refresh token,
 * credentials or an email.
 */
package app.auth

import okhttp3.Request

/** Builds the sign-in requests. */
interface RouteProvider {
    fun refreshRequest(refreshToken: String): Request
    fun loginRequest(email: String, password: String): Request
    fun forgotPasswordRequest(email: String): Request
}
