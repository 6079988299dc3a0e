/*
 * Logs in through the container's auth service, completes the login with finishLogin, then drives
 * the resulting AccountService through two helpers that turn callbacks into return values.
 * details() and activate() each register a callback that stores its answer in a local, and await
 * polls until that local is set. Both tests must call logIn() first, since the account service is
 * read from the container only after finishLogin has run. The server is started once before all
 * the tests in the class and stopped after them.
 */
package models

import app.auth.RequestService
import app.auth.ServiceCallback
import accounts.AuthServiceImpl
import app.root.AppContainer
import db.AccountService
import db.ActivateOptionsListener
import db.AdDetailsCallback
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
 * A signed-in user's own ad, through the account service the container creates, against the API
 * server stand-in: its details read into the model the ad's owner screen shows, and an options
 * activation written as the service sends it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MyAdDetailsTest {

    companion object {
        /**
         * A getter rather than a stored value, so each read returns SeedServer.api as it is at
         * that moment, after start() has run.
         */
        private val server get() = SeedServer.api

        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /** Waits for the start-up load, then logs in as the login form does (Anna owns ad 35). */
    private fun logIn(): AccountService {
        val startup = (RuntimeEnvironment.getApplication() as MBDApplication).adManager!!.getResult()
        // The login waits until the start-up result holds SyncStateReady or Loaded; no content, or
        // any other content, keeps await polling.
        await { startup.value?.peekContent()?.takeIf { it is LoadResult.SyncStateReady || it is LoadResult.Loaded } }
        var answer: Pair<ModelMainUser?, String?>? = null
        // Only onLoginComplete records anything; the other callbacks are empty, so an error
        // reported through onError leaves answer null and gives await nothing to return.
        AppContainer.services().authService().login("anna@example.com", "anna-pass-1", object : ServiceCallback {
            override fun onLoginComplete(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, error: Error?) {
                answer = mainUser to totpKey
            }
            override fun onError(service: RequestService, error: Error?) {}
            override fun onSessionResult(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, selectedAccount: Int?, error: Error?) {}
            override fun onReset(service: RequestService) {}
        })
        // The second half of the pair is the totpKey from the callback, bound here as token and
        // passed on to finishLogin; both halves must be non-null or the !! below throws.
        val (user, token) = await { answer }!!
        // finishLogin gets a fresh AuthServiceImpl over the application, the id of the user's
        // first account user as the selected account, and false; an empty accountUsers list makes
        // first() throw.
        AuthServiceImpl(RuntimeEnvironment.getApplication()).finishLogin(user!!, token!!, user.accountUsers.first().id, false)
        return AppContainer.services().accountService()
    }

    private fun details(service: AccountService, id: Int): Pair<ModelMyClassifiedDetails?, Error?> {
        var heard: Pair<ModelMyClassifiedDetails?, Error?>? = null
        // Wrapping the answer in a Pair lets await tell "no answer yet" (null) from an answer
        // whose details and error are both null.
        service.loadDetails(id, AdDetailsCallback { _, details, error -> heard = details to error })
        return await { heard }!!
    }

    private fun activate(service: AccountService, query: ModelActivateOptionsQuery): Error? {
        // The error goes into a one-element array for the same reason: a null error means success,
        // and only a non-null array ends the wait; single() unwraps it.
        var heard: Array<Error?>? = null
        service.activateOptions(query, ActivateOptionsListener { _, error -> heard = arrayOf(error) })
        return await { heard }!!.single()
    }

    @Test
    fun anOwnAdsDetailsAreReadIntoTheModel() {
        val service = logIn()

        val (ad, error) = details(service, 35)

        assertNull(error)
        assertEquals(CatalogType.DIRECT, ad!!.catalogType)
        assertEquals("Online", ad.status!!.label)
        // An own ad with no options reads as an empty list; a null options field would fail this
        // check.
        assertEquals(emptyList<Any>(), ad.options)
        // Another account's ad is not the user's to preview
        assertNotNull(details(service, 1).second)
    }

    @Test
    fun anOptionsActivationIsWrittenAndNeedsPaying() {
        val service = logIn()
        // The same query, naming ad 35 and mapping 1 to 11, is sent twice: once before and once
        // after the server's billingPaid flag is set.
        val query = ModelActivateOptionsQuery(listOf(35), mapOf(1 to 11), null, false)

        // The billing stand-in leaves the option unpaid: refused, and the ad has none
        assertNotNull(activate(service, query))
        assertEquals(0, details(service, 35).first!!.options!!.size)

        // Setting the flag on the server object changes how it answers the second activation of
        // the same query.
        server.billingPaid = true
        assertNull(activate(service, query))
        assertEquals("Top of the list", details(service, 35).first!!.options!!.single().label)
    }
}
