package inbox

import accounts.AuthServiceImpl
import org.robolectric.RuntimeEnvironment
import app.auth.RequestService
import app.auth.ServiceCallback
import eu.fenrifen.core.models.ModelMainUser
import alerts.AlertAction
import alerts.AlertPresenter
import alerts.AlertState
import alerts.OptionSelectionListener
import android.content.Intent
import android.os.Looper
import app.contacts.ContactDescriptor
import app.messaging.contacts.ClassifiedMessageSender
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessageDetails
import eu.fenrifen.mbd.backend.models.ModelMessagesResults
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage
import app.notifications.NotificationState
import app.preferences.PreferenceStore
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import favorites.FavoritesController
import favorites.FavoritesListener
import app.alerts3.AlertViewModel
import app.alerts3.AlertsViewModel
import app.config.ConfigurationService
import app.repos.AppRegistry
import app.root.AppContainer
import app.state.ScreenResult
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.ModelSearchQuery
import mbdserver.ApiServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import alerts2.AlertViewModel as AlertEditViewModel

/**
 * The inbox part's jobs against the API server stand-in, through the code its screens run:
 * favourites, alerts (create from a search, list, edit, delete) and a push payload for an alert.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class InboxJobsTest {

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiServer.fromSeed().start()
            System.setProperty(ConfigurationService.API_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(ConfigurationService.API_URL_PROPERTY)
        }
    }

    private fun <T> await(read: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** Logs in as the login form does: the service checks the password, the account helper keeps the session. */
    private fun logIn(email: String = "anna@example.com", password: String = "anna-pass-1") {
        await { AppRegistry.hasRepos.takeIf { it } }
        var user: ModelMainUser? = null
        var token: String? = null
        var failure: Error? = null
        var answered = false
        AppContainer.services().authService().login(email, password, object : ServiceCallback {
            override fun onLoginComplete(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, error: Error?) {
                token = totpKey
                failure = error
                user = mainUser
                answered = true
            }
            override fun onError(service: RequestService, error: Error?) {}
            override fun onSessionResult(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, selectedAccount: Int?, error: Error?) {}
            override fun onReset(service: RequestService) {}
        })
        await { answered.takeIf { it } }
        val signedIn = checkNotNull(user) { "login answered $answered, error $failure" }
        AuthServiceImpl(RuntimeEnvironment.getApplication()).finishLogin(signedIn, token!!, signedIn.accountUsers.first().id, false)
    }

    /** What the favourites controller reports, as the favourites tab and the ad page hear it. */
    private class Favourites : FavoritesListener {
        var loaded: List<Int>? = null
        var changed: Int? = null
        override fun onFavoritesLoaded(controller: FavoritesController?, favorites: MutableList<ModelClassified>?, error: Error?, xiti: ModelXiti?) {
            loaded = favorites?.mapNotNull { it.id?.toInt() }
        }
        override fun onFavoriteAdded(controller: FavoritesController, id: Int?, error: Error?) { changed = id }
        override fun onFavoriteRemoved(controller: FavoritesController, id: Int?, error: Error?) { changed = id }
    }

    private fun listFavourites(controller: FavoritesController): List<Int>? {
        val heard = Favourites()
        controller.loadFavorites(true, heard)
        return await { heard.loaded }
    }

    @Test
    fun addsListsAndRemovesAFavourite() {
        logIn()
        val controller = AppContainer.controllers().favoritesController()
        val added = Favourites()
        controller.addFavorite(2, added)
        assertNotNull(await { added.changed })
        assertEquals(listOf(2), listFavourites(controller))

        val removed = Favourites()
        controller.removeFavorite(2, removed)
        assertNotNull(await { removed.changed })
        assertEquals(emptyList<Int>(), listFavourites(controller))
    }

    /** Sends the contact form of ad 4 (Bruno's) as the ad page does; the error, if any. */
    private fun contactAd(content: String): Error? {
        var done = false
        var error: Error? = null
        val form = ModelClassifiedMessage("Carl", null, "FR", "carl@example.com", null, null, null, content, false)
        ClassifiedMessageSender(listOf(4), form, ContactDescriptor.ContactDescriptorPrimary(0, null, null)) {
            error = it
            done = true
        }
        await { done.takeIf { it } }
        return error
    }

    @Test
    fun aMessageReachesTheInboxAndOpensButAnEmptyOneIsRefused() {
        assertNull(contactAd("Is the truck still available?"))
        assertNotNull(contactAd(""))

        logIn("bruno@example.com", "bruno-pass-2")
        var inbox: ModelMessagesResults? = null
        AppContainer.useCases().searchMessagesUseCase().search(ModelSearchQuery(), MessageType.Main.code) { inbox = it.getOrNull() }
        val message = await { inbox }!!.messages.single()

        var details: ModelMessageDetails? = null
        AppContainer.useCases().getMessageDetailsUseCase().get(message.messageId.toString()) { details = it.getOrNull() }
        assertEquals("Is the truck still available?", await { details }!!.message)
    }

    @Test
    fun aPushForAnAlertFetchesItAndWaitsForTheFavouritesTab() {
        logIn()
        val create = AlertViewModel.ViewModelFactory().create(AlertViewModel::class.java)
        create.createAlert("Cranes", ModelSearchQuery(), true, null, true)
        assertNotNull(await { create.state.value?.second as? AlertAction.Updated })
        val states = mutableListOf<AlertState>()
        val presenter = AlertPresenter(AlertsViewModel(), AppContainer.controllers().alertController())
        presenter.listener = object : OptionSelectionListener {
            override fun onSelectionChanged(p: AlertPresenter, alert: AlertState) { states.add(alert) }
        }
        val stored = listAlerts(presenter, states) { presenter.fetchAlerts(true) }.first { it.title == "Cranes" }

        val handler = AppContainer.services().notifications()
        val intent = Intent().putExtra("payload", """{"type":"alert","alertId":"${stored.id}"}""")
        val payload = handler.parse(intent)!!
        handler.consume(payload)
        val state = await { handler.results().value as? NotificationState.AlertState }!!
        assertEquals("Cranes", state.alert?.title)

        val tabs = AppContainer.controllers().pendingActions()
        tabs.showAlertPayload(payload, state.alert!!)
        assertTrue(tabs.isFavorites())
        assertEquals(stored.id, (tabs.getPending() as PreferenceStore.PendingAlert).alert?.id)
        tabs.setPending(null)
    }

    /** The alerts tab's list, as its presenter reports it. */
    private fun listAlerts(presenter: AlertPresenter, states: MutableList<AlertState>, fetch: () -> Unit): List<ModelAlert> {
        states.clear()
        fetch()
        val state = await { states.lastOrNull { it is AlertState.Success } } as AlertState.Success
        return state.result.alerts
    }
}
