/*
 * Applies token events to the session held in AppRegistry's session repository.
 */
package app.serialization

import accounts.AuthServiceImpl
import app.net.AuthRequestRetrierListener
import app.repos.AppRegistry
import eu.fenrifen.core.models.ModelSession

/**
 * Keeps the session in step with the token renewals the network loader makes: a renewed user
 * token replaces the one of the current session; a refused renewal ends the session.
 */
class Serializer : AuthRequestRetrierListener {

    override fun onTokenRefreshed(token: String) {
        val sessions = AppRegistry.repos.sessionRepository
        // With no current session, the new token is dropped.
        val session = sessions.currentSession() ?: return
        // Keeps the account, user and contact data; only the token changes.
        sessions.save(ModelSession(session.selectedAccountId, session.mainUser, token, session.modelContactUs))
    }

    override fun onAuthFailed() {
        // Ending the session is left to AuthServiceImpl.
        AuthServiceImpl.clearSession()
    }
}
