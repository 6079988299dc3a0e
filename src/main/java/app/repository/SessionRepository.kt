/*
 * Holds the current session in one property that only save can set. Every other getter reads that
 * same value under a different name, and currentUser and isLoggedIn are derived from it.
 */
package app.repository

import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.core.models.ModelSession

/**
 * The signed-in user's session for this run: set by the login at start (and by the login
 * screens), cleared on logout. The refresh token that restores it on the next start is kept in
 * the keychain, not here.
 */
class SessionRepository {
    /**
     * Volatile so that a session saved on one thread is seen by readers on other threads without
     * locking.
     */
    @Volatile
    var session: ModelSession? = null
        private set

    fun save(session: ModelSession?) {
        this.session = session
    }

    fun currentSession(): ModelSession? = session

    fun getCurrentSession(): ModelSession? = session

    @JvmName("sessionNow") fun getSession(): ModelSession? = session // Java reads getSession() through the property

    fun session(): ModelSession? = session

    fun current(): ModelSession? = session

    fun currentUser(): ModelMainUser? = session?.mainUser

    fun isLoggedIn(): Boolean = session != null

    fun store(): SessionRepository = this
}
