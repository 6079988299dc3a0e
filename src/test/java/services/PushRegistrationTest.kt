/*
 * Walks push registration end to end against SeedServer. It signs in through the container's auth
 * service and finishes the login with the last flag set to true. It then reads SeedServer.api's
 * registrations until one appears, and checks its key and value. Clearing the session must then
 * empty that map. The steps depend on one another: the start-up load is awaited before the login,
 * and the preferences store must hold the registry's answer before clearSession runs. The
 * companion starts SeedServer once for the class, so its registrations are shared state.
 */
package services

import accounts.AuthServiceImpl
import app.auth.RequestService
import app.auth.ServiceCallback
import app.root.AppContainer
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.mbd.MBDApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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
 * Push registration as sign-in and sign-out run it: a first sign-in fetches the device's push token
 * and registers it for the user (PushManager -> PongRegistrar -> the registry, here the server
 * stand-in); ending the session removes the registration.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PushRegistrationTest {

    /**
     * SeedServer runs for the whole class: it starts before the first test and stops after the
     * last one.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    @Test
    fun aFirstSignInRegistersTheDeviceAndSigningOutRemovesIt() {
        // The block gives null until the start-up load reaches SyncStateReady or Loaded, so the
        // login below never starts while that load is still running.
        val startup = (RuntimeEnvironment.getApplication() as MBDApplication).adManager!!.getResult()
        await { startup.value?.peekContent()?.takeIf { it is LoadResult.SyncStateReady || it is LoadResult.Loaded } }
        var user: ModelMainUser? = null
        var token: String? = null
        // Only onLoginComplete fills the two variables; the other callbacks are left empty, so
        // user stays null unless the login completes.
        AppContainer.services().authService().login("anna@example.com", "anna-pass-1", object : ServiceCallback {
            override fun onLoginComplete(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, error: Error?) {
                user = mainUser
                // The key handed back with the user is what finishLogin takes as its token further
                // down.
                token = totpKey
            }
            override fun onError(service: RequestService, error: Error?) {}
            override fun onSessionResult(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, selectedAccount: Int?, error: Error?) {}
            override fun onReset(service: RequestService) {}
        })
        // checkNotNull turns a null from the wait into an immediate failure, so the code below may
        // rely on signedIn.
        val signedIn = checkNotNull(await { user })
        // As the login form finishes a sign-in with notifications enabled (its first login).
        AuthServiceImpl(RuntimeEnvironment.getApplication()).finishLogin(signedIn, token!!, signedIn.accountUsers.first().id, true)

        // The server thread writes the registrations, so they are read under SeedServer.api's own
        // lock; firstOrNull gives null until one exists, which keeps the wait going.
        val registered = await { synchronized(SeedServer.api) { SeedServer.api.pushRegistrations.entries.firstOrNull() } }
        assertNotNull(registered)
        // Only the prefix and the user id followed by a slash are checked, not the rest of the
        // key; the key itself is the failure message.
        assertTrue(registered!!.key, registered.key.startsWith("-trucks_corner-/${signedIn.userID}/"))
        assertEquals("android", registered.value)

        // The app keeps the registration once the registry's answer reaches it (what the sign-out removes)
        await { RuntimeEnvironment.getApplication().getSharedPreferences("pong", 0).all.takeIf { it.isNotEmpty() } }
        // clearSession is called on the class itself, not on the instance that finished the login.
        AuthServiceImpl.clearSession()
        // takeIf turns a false from isEmpty into null, so the wait lasts until the map is empty;
        // assertNotNull then confirms that it emptied.
        assertNotNull(await { synchronized(SeedServer.api) { SeedServer.api.pushRegistrations.isEmpty().takeIf { it } } })
    }
}
