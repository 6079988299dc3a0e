/*
 * Every call takes a nullable ServiceCallback, so a caller may start one without listening for its
 * outcome.
 */
package app.auth

/**
 * Signs the user in and out and restores a stored session. Every outcome comes back through the
 * [ServiceCallback].
 */
interface RequestService {
    fun login(email: String, password: String, callback: ServiceCallback?)
    fun logout(callback: ServiceCallback?)
    fun forgotPassword(email: String, callback: ServiceCallback?)
    fun restoreSession(callback: ServiceCallback?)
}
