/*
 * Each method is given the RequestService that reported, so one listener can serve several
 * services. Results arrive as nullable user, key and error values together, not through separate
 * success and failure methods.
 */
package app.auth

import eu.fenrifen.core.models.ModelMainUser

/**
 * Results of a [RequestService]: a login or refresh ([onLoginComplete]), a restored session with
 * its selected account ([onSessionResult]), a plain error ([onError]) and a logout ([onReset]).
 */
interface ServiceCallback {
    fun onLoginComplete(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, error: Error?)
    fun onError(service: RequestService, error: Error?)
    fun onSessionResult(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, selectedAccount: Int?, error: Error?)
    fun onReset(service: RequestService)
}
