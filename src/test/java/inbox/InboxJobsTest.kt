/*
 * Runs the inbox jobs through the services, use cases, view models and presenters the screens
 * call, against the seeded server. Two of the push tests build RootActivity, and the rest show no
 * screen. Each test waits for the start-up load, and most sign in first through logIn. Results
 * arrive through callbacks or live state: the tests keep them in local variables and wait with
 * await, which yields a non-null value, so a boolean is turned into null until true with takeIf.
 * The alert tests create an alert and then read it back through a presenter whose listener is held
 * in a field.
 */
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
import android.view.View
import android.widget.TextView
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.frontend.RootActivity
import org.robolectric.Robolectric
import app.alerts4.AlertType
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
import app.alerts3.AlertsFragment
import app.alerts3.AlertFragmentControllerListener
import app.search.ResultsListener
import app.search.SearchService
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import app.root.AppContainer
import app.state.ScreenResult
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.ModelSearchQuery
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import alerts2.AlertViewModel as AlertEditViewModel
import support.SeedServer
import support.awaitStart
import support.await

/**
 * The inbox part's jobs against the API server stand-in, through the code its screens run:
 * favourites, alerts (create from a search, list, edit, delete) and a push payload for an alert.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class InboxJobsTest {

    /**
     * One server for all tests of the class, started before the first and stopped after the last.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /** Each test waits for its own start-up load first (and the session saved with the previous test's repositories). */
    @Before
    fun awaitStartUpLoad() = awaitStart()

    /** Logs in as the login form does: the service checks the password, the account helper keeps the session. */
    private fun logIn(email: String = "anna@example.com", password: String = "anna-pass-1") {
        // Filled by the login callback; answered shows that a reply came even if it carried no
        // user.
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
        // takeIf turns false into null, so await returns only after the callback has run.
        await { answered.takeIf { it } }
        // Fails with the reply's state and error when no user came back.
        val signedIn = checkNotNull(user) { "login answered $answered, error $failure" }
        // The key from the reply is passed as finishLogin's token, together with the id of the
        // user's first account.
        AuthServiceImpl(RuntimeEnvironment.getApplication()).finishLogin(signedIn, token!!, signedIn.accountUsers.first().id, false)
    }

    /** What the favourites controller reports, as the favourites tab and the ad page hear it. */
    private class Favourites : FavoritesListener {
        /**
         * Null until a load answers with a list; a null list leaves it null, so a wait on it keeps
         * going.
         */
        var loaded: List<Int>? = null
        /**
         * The id reported by the last add or remove callback.
         */
        var changed: Int? = null
        override fun onFavoritesLoaded(controller: FavoritesController?, favorites: MutableList<ModelClassified>?, error: Error?, xiti: ModelXiti?) {
            loaded = favorites?.mapNotNull { it.id?.toInt() }
        }
        override fun onFavoriteAdded(controller: FavoritesController, id: Int?, error: Error?) { changed = id }
        override fun onFavoriteRemoved(controller: FavoritesController, id: Int?, error: Error?) { changed = id }
    }

    private fun listFavourites(controller: FavoritesController): List<Int>? {
        // A fresh listener per call, so a previous load's list is never taken as this one's.
        val heard = Favourites()
        controller.loadFavorites(true, heard)
        return await { heard.loaded }
    }

    @Test
    fun addsListsAndRemovesAFavourite() {
        logIn()
        // The app-level favourites controller, used for both the add and the remove.
        val controller = AppContainer.controllers().favoritesController()
        val added = Favourites()
        controller.addFavorite(2, added)
        // Waiting on changed makes sure the server answered the add before the list is read.
        assertNotNull(await { added.changed })
        // Exactly [2] assumes the signed-in account starts with no favourites.
        assertEquals(listOf(2), listFavourites(controller))

        val removed = Favourites()
        controller.removeFavorite(2, removed)
        assertNotNull(await { removed.changed })
        assertEquals(emptyList<Int>(), listFavourites(controller))
    }

    @Test
    fun aFavouriteOfAMissingAdFailsAndIsNotKept() {
        logIn()
        val controller = AppContainer.controllers().favoritesController()
        var error: Error? = null
        var answered = false
        controller.addFavorite(999, object : FavoritesListener {
            override fun onFavoritesLoaded(controller: FavoritesController?, favorites: MutableList<ModelClassified>?, error: Error?, xiti: ModelXiti?) {}
            override fun onFavoriteAdded(controller: FavoritesController, id: Int?, e: Error?) { error = e; answered = true }
            override fun onFavoriteRemoved(controller: FavoritesController, id: Int?, error: Error?) {}
        })
        // Checked right after the call and before waiting for the answer: the controller already
        // counts the ad.
        assertTrue(controller.containsFavorite(999))
        await { answered.takeIf { it } }
        assertNotNull(error)
        // After the error the ad is no longer held, either locally or in the server's list.
        assertFalse(controller.containsFavorite(999))
        assertEquals(emptyList<Int>(), listFavourites(controller))
    }

    /** Sends the contact form of an ad (4: Bruno's) as the ad page does; the error, if any. */
    private fun contactAd(content: String, ad: Int = 4): Error? {
        // The sender is built with its completion callback and not kept; done and error are set
        // when it reports.
        var done = false
        var error: Error? = null
        val form = ModelClassifiedMessage("Carl", null, "FR", "carl@example.com", null, null, null, content, false)
        ClassifiedMessageSender(listOf(2), form, ContactDescriptor.ContactDescriptorPrimary(ad, null, null)) {
            error = it
            done = true
        }
        await { done.takeIf { it } }
        return error
    }

    @Test
    fun aMessageReachesTheInboxAndOpensButAnEmptyOneIsRefused() {
        // A non-empty message succeeds and an empty one returns an error; both are sent before any
        // sign-in.
        assertNull(contactAd("Is the truck still available?"))
        assertNotNull(contactAd(""))

        // Signs in as the owner of the ad that was written to, whose inbox is then searched.
        logIn("bruno@example.com", "bruno-pass-2")
        var inbox: ModelMessagesResults? = null
        AppContainer.useCases().searchMessagesUseCase().search(ModelSearchQuery(), MessageType.Main.code) { inbox = it.getOrNull() }
        // single checks that only the accepted message reached that inbox.
        val message = await { inbox }!!.messages.single()

        var details: ModelMessageDetails? = null
        // Details are fetched by the message's id as a string.
        AppContainer.useCases().getMessageDetailsUseCase().get(message.messageId.toString()) { details = it.getOrNull() }
        assertEquals("Is the truck still available?", await { details }!!.message)
    }

    @Test
    fun aPushForAMessageOpensItFromTheMessagesTab() {
        assertNull(contactAd("Does the van have a tow bar?", ad = 35))
        logIn()
        var inbox: ModelMessagesResults? = null
        AppContainer.useCases().searchMessagesUseCase().search(ModelSearchQuery(), MessageType.Main.code) { inbox = it.getOrNull() }
        val id = await { inbox }!!.messages.single().messageId

        // As the system opens the app from the push: RootActivity gets the payload in its intent.
        val push = Intent(RuntimeEnvironment.getApplication(), RootActivity::class.java)
            .putExtra("payload", """{"type":"message","messageId":"$id"}""")
        // The payload extra is JSON naming the message type and id; setup takes the activity
        // through create, start and resume.
        val app = Robolectric.buildActivity(RootActivity::class.java, push).setup()
        val root = app.get()
        // Waits until the message view exists and has non-empty text.
        val shown = await { root.findViewById<TextView>(R.id.messageTextView)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertEquals("Does the van have a tow bar?", shown)
        // under its title
        val titles = ArrayList<View>().apply { root.window.decorView.findViewsWithText(this, "Message", View.FIND_VIEWS_WITH_TEXT) }
        // findViewsWithText matches contained text case-insensitively, so an exact match is
        // checked among the views found.
        assertTrue(titles.any { (it as? TextView)?.text?.toString() == "Message" })
        // Left for another app and back: the message stays open
        app.pause().stop().restart().start().resume()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(shown, root.findViewById<TextView>(R.id.messageTextView)?.text?.toString())
        // The pending-actions controller still marks the messages tab.
        assertTrue(AppContainer.controllers().pendingActions().isMessages())
    }

    @Test
    fun aPushForAnAlertOpensItsResultsFromTheFavouritesTab() {
        logIn()
        // The create goes through the same alert view model its screen uses.
        val create = AlertViewModel.ViewModelFactory().create(AlertViewModel::class.java)
        create.createAlert("Loaders", ModelSearchQuery("liebherr"), true, null, true)
        assertNotNull(await { create.state.value?.second as? AlertAction.Updated })
        val presenter = alertsTab()
        // The new alert is read back by title through the alerts tab's presenter, to get its
        // server id.
        val stored = listAlerts(presenter) { presenter.fetchAlerts(true) }.first { it.title == "Loaders" }

        val push = Intent(RuntimeEnvironment.getApplication(), RootActivity::class.java)
            .putExtra("payload", """{"type":"alert","alertId":"${stored.id}"}""")
        val root = Robolectric.buildActivity(RootActivity::class.java, push).setup().get()
        // Waits for result rows with titles; rows without a title view are skipped.
        val titles = await {
            root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSearchResults)?.let { list ->
                (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }.takeIf { it.isNotEmpty() }
            }
        }
        // The results of the alert's search (a keyword), as the favourites tab opens them.
        assertTrue(titles!!.all { it.startsWith("Liebherr") })
    }

    @Test
    fun aPushForAnAlertFetchesItAndWaitsForTheFavouritesTab() {
        logIn()
        val create = AlertViewModel.ViewModelFactory().create(AlertViewModel::class.java)
        create.createAlert("Cranes", ModelSearchQuery(), true, null, true)
        assertNotNull(await { create.state.value?.second as? AlertAction.Updated })
        val presenter = alertsTab()
        val stored = listAlerts(presenter) { presenter.fetchAlerts(true) }.first { it.title == "Cranes" }

        val handler = AppContainer.services().notifications()
        val intent = Intent().putExtra("payload", """{"type":"alert","alertId":"${stored.id}"}""")
        // The handler is fed the intent as the system would deliver it, without any activity.
        val payload = handler.parse(intent)!!
        handler.consume(payload)
        // consume resolves the alert id to the stored alert, which results reports as an
        // AlertState.
        val state = await { handler.results().value as? NotificationState.AlertState }!!
        assertEquals("Cranes", state.alert?.title)

        val tabs = AppContainer.controllers().pendingActions()
        // The tab controller then holds the alert as pending and selects the favourites tab.
        tabs.showAlertPayload(payload, state.alert!!)
        assertTrue(tabs.isFavorites())
        assertEquals(stored.id, (tabs.getPending() as PreferenceStore.PendingAlert).alert?.id)
        // Clears the pending alert set above.
        tabs.setPending(null)
    }

    @Test
    fun aPushForAMessageWaitsForTheMessagesTabAndAnUnknownOneIsAnError() {
        val handler = AppContainer.services().notifications()
        // The message id arrives as the string "12" and is read back below as the number 12.
        handler.consume(handler.parse(Intent().putExtra("payload", """{"type":"message","messageId":"12"}"""))!!)
        val state = await { handler.results().value as? NotificationState.MessageState }!!
        val tabs = AppContainer.controllers().pendingActions()
        tabs.showMessage(AlertType.Message, state.messageId!!)
        assertTrue(tabs.isMessages())
        assertEquals(12, (tabs.getPending() as PreferenceStore.PendingMessage).messageId)
        // Clears the pending message before the next payload is consumed.
        tabs.setPending(null)

        handler.consume(handler.parse(Intent().putExtra("payload", """{"type":"offer"}"""))!!)
        // A payload of an unknown type comes back as an AlertState with no alert and an error.
        val unknown = await { handler.results().value as? NotificationState.AlertState }!!
        assertNull(unknown.alert)
        assertNotNull(unknown.error)
    }

    @Test
    fun createsListsEditsAndDeletesAnAlert() {
        logIn()
        val create = AlertViewModel.ViewModelFactory().create(AlertViewModel::class.java)
        create.createAlert("Tippers", ModelSearchQuery(), true, AlertFrequency.Daily, true)
        // Only states other than Refresh are awaited, so a refresh reported first does not end the
        // wait.
        assertTrue(await { create.state.value?.second?.takeIf { it !is AlertAction.Refresh } } is AlertAction.Updated)
        val presenter = alertsTab()
        // single requires exactly one alert with that title after the create.
        val stored = listAlerts(presenter) { presenter.fetchAlerts(true) }.single { it.title == "Tippers" }
        assertEquals(AlertFrequency.Daily, stored.frequency)

        // The edit screen saves its copy of the alert with the new frequency and push setting.
        val edit = AlertEditViewModel.AlertViewModelFactory().create(AlertEditViewModel::class.java)
        edit.dismissAlert(stored.withFrequency(AlertFrequency.Weekly).withPushAlert(false))
        // EmptyResult does not end the wait; the save's answer does.
        assertTrue(await { edit.state.value?.second?.takeIf { it !is ScreenResult.EmptyResult } } is ScreenResult.AlertResult)
        val edited = listAlerts(presenter) { presenter.fetchAlerts(true) }.single { it.id == stored.id }
        assertEquals(AlertFrequency.Weekly, edited.frequency)
        assertEquals(false, edited.pushAlert)

        // deleteAlerts is followed by the presenter's next Success, which lists the alerts that
        // remain.
        val left = listAlerts(presenter) { presenter.deleteAlerts(listOf(stored.id)) }
        assertTrue(left.none { it.id == stored.id })
    }

    /** Signed out, the edit screen's save is refused: the screen gets the error rather than waiting on. */
    @Test
    fun anAlertSaveThatFailsEndsInItsError() {
        // No logIn here, so the save runs signed out.
        val edit = AlertEditViewModel.AlertViewModelFactory().create(AlertEditViewModel::class.java)

        edit.dismissAlert(ModelAlert(ModelSearchQuery(), "Tippers", AlertFrequency.Daily, true))

        val state = await { edit.state.value?.second?.takeIf { it !is ScreenResult.EmptyResult } }
        assertTrue("$state", state is ScreenResult.ErrorResult)
    }

    /** The screen holding the alerts tab, as the alerts tab asks it to show a search. */
    private class TabsScreen : AlertFragmentControllerListener {
        /**
         * The query the alerts tab asked to show; null until it asks.
         */
        var shown: ModelSearchQuery? = null
        override fun showSearchResults(query: ModelSearchQuery) { shown = query }
        override fun setSearchVisible(visible: Boolean) {}
        override fun refresh() {}
        override fun onFragmentShown() {}
    }

    @Test
    fun anAlertOpensTheResultsOfItsSearch() {
        logIn()
        val create = AlertViewModel.ViewModelFactory().create(AlertViewModel::class.java)
        create.createAlert("Volvos", ModelSearchQuery("volvo"), true, null, true)
        assertNotNull(await { create.state.value?.second as? AlertAction.Updated })
        val presenter = alertsTab()
        val stored = listAlerts(presenter) { presenter.fetchAlerts(true) }.first { it.title == "Volvos" }

        // A tap on the alert's row in the alerts tab.
        val screen = TabsScreen()
        // The fragment is not attached to any activity; applyFilters reports the alert's query to
        // the listener, which is read below.
        AlertsFragment().apply { listener = screen }.applyFilters(stored.filters?.toMutableList())
        var found: ModelSearchResults? = null
        // The recorded query is run through the search service, as the results screen would run
        // it.
        AppContainer.services.searchService.loadSearchResults(screen.shown!!, object : ResultsListener {
            override fun onResultsLoaded(service: SearchService, results: ModelSearchResults?, error: Error?) { found = results }
        })
        // The seeded data gives three matches for this query, all with the same title.
        assertEquals(listOf("Volvo FH 500", "Volvo FH 500", "Volvo FH 500"), await { found }!!.classifieds.map { it.title })
    }

    /** What the alerts tab hears from its presenter; held here, as the presenter holds its listener weakly. */
    private val states = mutableListOf<AlertState>()
    /**
     * Each state the presenter reports is appended, so listAlerts can wait for a Success.
     */
    private val tabListener = object : OptionSelectionListener {
        override fun onSelectionChanged(p: AlertPresenter, alert: AlertState) { states.add(alert) }
    }

    /**
     * A new presenter per call, with a new view model and the app's alert controller, reporting to
     * tabListener.
     */
    private fun alertsTab() = AlertPresenter(AlertsViewModel(), AppContainer.controllers().alertController()).also { it.listener = tabListener }

    /** The alerts tab's list, as its presenter reports it. */
    private fun listAlerts(presenter: AlertPresenter, fetch: () -> Unit): List<ModelAlert> {
        // Cleared first, so a Success from an earlier fetch does not end this wait.
        states.clear()
        fetch()
        // The latest Success after fetch; its alerts are the list as the tab would show it.
        val state = await { states.lastOrNull { it is AlertState.Success } } as AlertState.Success
        return state.result.alerts
    }
}
