/*
 * Checks how a signed-in call behaves once the server refuses the current token. Each test waits
 * for the start-up load, logs in as the login form does, and then loads the favourites, a call
 * that needs the session. expireSessions alone makes the server refuse the current tokens: the
 * call still succeeds and the session ends up with a new token. When refresh tokens are refused as
 * well, the call fails and no session remains. SeedServer is shared by both tests of the class.
 */
package services

import app.auth.RequestService
import app.auth.ServiceCallback
import accounts.AuthServiceImpl
import app.root.AppContainer
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.core.models.xiti.ModelXiti
import favorites.FavoritesController
import favorites.FavoritesListener
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import session.LoadResult
import support.SeedServer
import support.await

/**
 * A signed-in user's token against the API server stand-in, once the program has started: the
 * network loader the container builds sends it, renews it through the token authenticator when the
 * server refuses it, and a refused renewal ends the session.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TokenRenewalTest {

    companion object {
        /**
         * A getter, so each use reads SeedServer.api at the time of the call.
         */
        private val server get() = SeedServer.api

        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /** Waits for the start-up load, then logs in as the login form does. */
    private fun logIn() {
        // The login only starts after the start-up load has reached SyncStateReady or Loaded.
        val startup = (RuntimeEnvironment.getApplication() as MBDApplication).adManager!!.getResult()
        await { startup.value?.peekContent()?.takeIf { it is LoadResult.SyncStateReady || it is LoadResult.Loaded } }
        // Stays null until onLoginComplete runs, which keeps the wait below going.
        var answer: Pair<ModelMainUser?, String?>? = null
        AppContainer.services().authService().login("anna@example.com", "anna-pass-1", object : ServiceCallback {
            override fun onLoginComplete(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, error: Error?) {
                answer = mainUser to totpKey
            }
            override fun onError(service: RequestService, error: Error?) {}
            override fun onSessionResult(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, selectedAccount: Int?, error: Error?) {}
            override fun onReset(service: RequestService) {}
        })
        val (user, token) = await { answer }!!
        // The key that came back with the user is passed on as the token, with the user's first
        // account selected and the last flag false.
        AuthServiceImpl(RuntimeEnvironment.getApplication()).finishLogin(user!!, token!!, user.accountUsers.first().id, false)
    }

    /** The favourites list (a signed-in call), as the favourites tab loads it: its ids, or the error. */
    private fun loadFavourites(): Pair<List<Int>?, Error?> {
        // Filled by onFavoritesLoaded only; a null list gives a null first element, and favourites
        // whose id is null are dropped.
        var heard: Pair<List<Int>?, Error?>? = null
        AppContainer.controllers().favoritesController().loadFavorites(true, object : FavoritesListener {
            override fun onFavoritesLoaded(controller: FavoritesController?, favorites: MutableList<ModelClassified>?, error: Error?, xiti: ModelXiti?) {
                heard = favorites?.mapNotNull { it.id?.toInt() } to error
            }
            override fun onFavoriteAdded(controller: FavoritesController, id: Int?, error: Error?) {}
            override fun onFavoriteRemoved(controller: FavoritesController, id: Int?, error: Error?) {}
        })
        return await { heard }!!
    }

    private fun session() = AppContainer.repositories().sessions().currentSession()

    @Test
    fun aRefusedTokenIsRenewedAndTheCallGoesThrough() {
        logIn()
        // The token is read before the expiry, so a renewal shows up as a different value
        // afterwards.
        val before = session()!!.token
        server.expireSessions()

        val (favourites, error) = loadFavourites()

        assertNull(error)
        // An empty list, not null, shows that the call itself answered after the renewal.
        assertEquals(emptyList<Int>(), favourites)
        assertNotEquals(before, session()!!.token)
    }

    @Test
    fun aRefusedRenewalEndsTheSession() {
        logIn()
        // With refresh tokens refused too, the renewal fails as well.
        server.expireSessions(refreshTokensToo = true)

        val (_, error) = loadFavourites()

        assertNotNull(error)
        // No current session remains once the renewal has been refused.
        assertNull(session())
    }
}
