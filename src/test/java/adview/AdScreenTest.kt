/*
 * Opens an ad as a user does, through RootActivity's home, the first top rubric and the first
 * result card that holds an ad, against the seeded server, and checks what the ad screen then
 * shows. openAd is the shared path: it waits for the start-up load, keeps the activity's
 * controller in shown so later steps can recreate it, and hands the chosen ad to a callback just
 * before the card is clicked, which lets a test check state or sign in first. The remaining tests
 * build their screens in a plain activity as modals and inspect them after a recreation or a
 * restore after process death.
 */
package adview

import accounts.AuthCallback
import accounts.AuthServiceImpl
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import app.account2.LoginFragment
import app.account2.LoginViewModel
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import favorites.FavoritesController
import favorites.FavoritesListener
import org.robolectric.shadows.ShadowAlertDialog
import eu.fenrifen.core.models.xiti.ModelXiti
import translations.TranslationKey
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ad.view.AdFragment
import ad.view.AdDetailFragment
import app.map.AdViewLocationSectionFragment
import map.MapFragment
import android.view.ViewGroup
import android.widget.TextView
import app.adview.RentalAdHeaderFragment
import app.gallery2.GalleryFragment
import org.junit.Assert.assertEquals
import app.dealer.details.SearchFragment
import app.dealer.details.SearchViewModel
import app.root.AppContainer
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.frontend.RootActivity
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.android.controller.ActivityController
import androidx.appcompat.app.AppCompatActivity
import ad.view.ClassifiedOptionsFragment
import app.navigation.NavigationHostFragment
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions
import support.awaitStart
import support.restoredAfterProcessDeath
import app.classified.draft.AddressSelection
import app.classified.draft.ClassifiedDraftFactory
import app.classified.draft.OptionSelection
import app.classified.draft.RubricFilter
import app.classified.draft.UploadDraft
import app.parameter.FieldValue
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.sync.ModelClassifiedType
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import ui.helpers.showModal
import session.LoadResult
import support.SeedServer
import support.waitUntil
import support.allFragments

/**
 * An ad opened from the results as a user does it (home, a top rubric, a result), against the API
 * server stand-in: the ad screen shows its header, gallery, location and specs, and the opened
 * result is marked viewed; recreated by the system, the ad's screen and its options screen show
 * the same again; a draft's preview shows its description wherever the specs list it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AdScreenTest {

    /**
     * One server for the class, started before its first test and stopped after its last.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /**
     * Set by openAd; reading it before then throws, and the recreate tests use it to rebuild the
     * same activity.
     */
    private lateinit var shown: ActivityController<RootActivity>

    /** Home, the first top rubric, the first ad of its results: the ad's screen once its specs show; [beforeOpening] gets the ad. */
    private fun openAd(beforeOpening: (ModelClassified) -> Unit = {}): Pair<ModelClassified, AdFragment> {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        var loaded: LoadResult? = null
        application.adManager!!.getResult().observeForever { loaded = it.peekContent() }
        waitUntil("the start-up load") { loaded != null && loaded != LoadResult.SyncStateLoading }
        // setup runs create, start and resume; windowFocusChanged then gives the window focus as a
        // device would.
        shown = Robolectric.buildActivity(RootActivity::class.java, Intent(application, RootActivity::class.java)).setup().windowFocusChanged(true)
        val activity = shown.get()
        val rubrics = activity.findViewById<RecyclerView>(R.id.rvTopRubriques)!!
        waitUntil("the top rubrics") { rubrics.childCount > 0 }
        rubrics.getChildAt(0).performClick()
        var results: SearchFragment? = null
        // Ready once a search screen exists, its list has more than one child and its model has
        // items; the block's last expression is the wait's condition.
        waitUntil("the results") {
            results = allFragments(activity.supportFragmentManager).filterIsInstance<SearchFragment>().firstOrNull()
            (results?.view?.findViewById<RecyclerView>(R.id.rvSearchResults)?.childCount ?: 0) > 1 &&
                ViewModelProvider(results!!)[SearchViewModel::class.java].getItems() != null
        }
        // A model from the results fragment's own store, so it is the same instance the list was
        // built from.
        val model = ViewModelProvider(results!!)[SearchViewModel::class.java]
        val list = results!!.requireView().findViewById<RecyclerView>(R.id.rvSearchResults)!!
        // Rows whose item has no classified are skipped; each card's adapter position maps the
        // visible view back to its item.
        val card = (0 until list.childCount).map { list.getChildAt(it) }
            .first { model.getItems()!![list.getChildAdapterPosition(it)].classified != null }
        val opened = model.getItems()!![list.getChildAdapterPosition(card)].classified!!
        // Called before the click, so whatever it does, such as signing in, is in place when the
        // ad screen loads.
        beforeOpening(opened)

        card.performClick()
        var screen: AdFragment? = null
        // The message lists the fragment classes present at that moment, to show where navigation
        // stopped.
        waitUntil({ "the ad ${allFragments(activity.supportFragmentManager).map { it.javaClass.simpleName }}" }) {
            screen = allFragments(activity.supportFragmentManager).filterIsInstance<AdFragment>().firstOrNull()
            // The screen counts as shown once its specs list has a child.
            screen?.view?.findViewById<ViewGroup>(R.id.rvAdDetails)?.childCount?.let { it > 0 } == true
        }
        return opened to screen!!
    }

    @Test
    fun anAdOpenedFromTheResultsShowsItsSectionsAndIsMarkedViewed() {
        val viewed = AppContainer.dependencies().viewedAdsController()
        // Not yet viewed before the click and viewed after it, so opening the ad is what marks it.
        val (opened, screen) = openAd { assertFalse(viewed.isViewed(it.id!!)) }

        val page = screen.requireView()
        val parts = allFragments(screen.childFragmentManager)
        // The header with its price, the gallery, the location and the specs rows.
        assertTrue("$parts", parts.any { it is RentalAdHeaderFragment } && parts.any { it is GalleryFragment })
        // endsWith allows other text before the location in the short address.
        assertTrue(page.findViewById<TextView>(R.id.addressShortDescription)!!.text.endsWith(opened.location!!))
        assertTrue(page.findViewById<ViewGroup>(R.id.rvAdDetails)!!.childCount > 0)
        assertTrue(viewed.isViewed(opened.id!!))
    }

    /** A draft previewed as the ad it will be, its description listed before its price: the ad's page shows the description. */
    @Test
    fun aDescriptionBeforeTheOtherSpecsShowsOnTheAdPage() {
        awaitStart()
        // A text property built from the given code, with its remaining fields null.
        fun property(code: String) = ModelProperty(null, code, code, PropertyType.TEXT, null, null, null, null, null, null, null, null, null, null, null, null, null)
        val description = property(ModelProperty.PropertyKey.Description.key)
        val price = property(ModelProperty.PropertyKey.Price.key)
        // linkedMapOf keeps insertion order, so the description comes before the price in the
        // values, as it does in the property list.
        val draft = ModelClassifiedDraft(RubricFilter(type = ModelClassifiedType(1, CatalogType.DIRECT, "For sale")), UploadDraft(listOf(description, price), linkedMapOf<ModelProperty, FieldValue>(
            description to FieldValue.TextValue("Well kept, one owner", null), price to FieldValue.TextValue("84500", null)
        )), AddressSelection(), OptionSelection(), ClassifiedDraftFactory.NewClassifiedState, null)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.frame)
        // The page is built from the draft alone; the other arguments are null.
        val page = AdFragment.newInstance(null, draft, null, null)
        // Shown as the posting form's preview shows it: a screen of its own, holding the ad's page.
        activity.supportFragmentManager.showModal(NavigationHostFragment.create(page), activity, "AdFragment")
        waitUntil("the specs") { page.view?.findViewById<ViewGroup>(R.id.rvAdDetails)?.childCount?.let { it > 0 } == true }

        assertEquals("Well kept, one owner", page.requireView().findViewById<TextView>(R.id.commentsDetail)!!.text.toString())
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.commentsSection)!!.visibility)
    }

    /**
     * Each call loads the favourites afresh and waits for the listener; a null list counts as
     * empty, and ads without an id are dropped.
     */
    private fun favourites(): List<Int> {
        var ids: List<Int>? = null
        AppContainer.dependencies().favoritesController().loadFavorites(true, object : FavoritesListener {
            override fun onFavoritesLoaded(controller: FavoritesController?, favorites: MutableList<ModelClassified>?, error: Error?, xiti: ModelXiti?) {
                ids = favorites.orEmpty().mapNotNull { it.id }
            }
            override fun onFavoriteAdded(controller: FavoritesController, id: Int?, error: Error?) = Unit
            override fun onFavoriteRemoved(controller: FavoritesController, id: Int?, error: Error?) = Unit
        })
        waitUntil("the favourites") { ids != null }
        return ids!!
    }

    /** Signed in: the heart adds the ad and shows it selected, the comparator dialog's negative button keeps it, and the heart then asks to remove it. */
    @Test
    fun theHeartAddsTheAdTheComparatorDialogKeepsItAndTheHeartThenOffersItsRemoval() {
        // Signing in happens in the callback, so the ad screen opens already signed in.
        val (opened, screen) = openAd {
            val login = LoginViewModel()
            AuthCallback(AppContainer.services().authService(), login).login("anna@example.com", "anna-pass-1")
            waitUntil("the sign-in") { login.getState().value?.second != null }
            // The cast fails unless the sign-in ended in Success.
            val success = login.getState().value!!.second as LoginFragment.LoginState.Success
            // The user and token of that success are handed to the auth service's success handler.
            AuthServiceImpl(RuntimeEnvironment.getApplication()).onLoginSuccess(LoginFragment(), success.user, success.token, false)
        }
        val id = opened.id!!
        val page = screen.requireView()

        page.findViewById<View>(R.id.favoriteButton)!!.performClick()
        // Polled, since the add reaches the server after the click; each poll is a fresh load.
        waitUntil("the ad in the favourites") { id in favourites() }
        waitUntil("the heart selected") { page.findViewById<View>(R.id.favoriteButton)!!.isSelected }
        page.findViewById<View>(R.id.comparatorButton)!!.performClick()
        waitUntil("the comparator dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(id in favourites())

        page.findViewById<View>(R.id.favoriteButton)!!.performClick()
        // The text the removal dialog must show, taken from the same translations the app uses.
        val removal = AppContainer.repositories().translations().translate(TranslationKey.RemoveFavoriteMessage.key)
        // The second tap only asks for confirmation; the dialog is left unanswered, so the ad is
        // still listed afterwards.
        waitUntil("the removal dialog") { shadowOf(ShadowAlertDialog.getLatestAlertDialog()!!).message.toString() == removal }
        assertTrue(id in favourites())
    }

    /** The ad's screen recreated by the system (the device turned): it shows the ad and its header again. */
    @Test
    fun anAdRecreatedByTheSystemShowsItAndItsHeaderAgain() {
        val (opened, _) = openAd()
        // recreate destroys the activity and rebuilds it from its saved state, so the ad screen is
        // looked up anew in shown.
        shown.recreate()
        var screen: AdFragment? = null
        waitUntil("the ad again") {
            screen = allFragments(shown.get().supportFragmentManager).filterIsInstance<AdFragment>().firstOrNull()
            screen?.view?.findViewById<ViewGroup>(R.id.rvAdDetails)?.childCount?.let { it > 0 } == true
        }
        val header = screen!!.requireView().findViewById<ViewGroup>(R.id.containerAdHeader)!!
        // The header must show the same title as the opened result.
        assertEquals(opened.title, header.findViewById<TextView>(R.id.adTitle)!!.text.toString())
    }

    /** The map opened from the location section of the ad's sectioned screen, closed, then the device turned: the map stays closed. */
    @Test
    fun theMapClosedFromTheAdsLocationSectionIsNotOpenedAgainWhenTheAdIsRecreated() {
        val (opened, _) = openAd()
        val activity = shown.get()
        // The sectioned screen is opened as a modal over the ad screen.
        activity.supportFragmentManager.showModal(NavigationHostFragment.create(AdDetailFragment.newInstance(opened)), activity, "AdDetailFragment")
        fun maps() = allFragments(shown.get().supportFragmentManager).filterIsInstance<MapFragment>()
        // Only a section that has a view counts, so an instance without one is skipped.
        fun section() = allFragments(shown.get().supportFragmentManager).filterIsInstance<AdViewLocationSectionFragment>().firstOrNull { it.view != null }
        waitUntil("the location section") { section() != null }
        // Calling onDismiss on the section is what opens the map here.
        section()!!.onDismiss()
        waitUntil("the map") { maps().isNotEmpty() }
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil("the map closed") { maps().isEmpty() }
        // After the map is closed the activity is recreated; the map fragment must not come back
        // with the restored state.
        shown.recreate()
        waitUntil("the location section again") { section() != null }
        // Idle so that any restore work posted after the section appears has run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(maps().isEmpty())
    }

    /** The options screen of the user's ad, restored after the process was killed: it lists the ad's options again. */
    @Test
    fun theOptionsScreenRestoredAfterTheProcessWasKilledListsTheOptionsAgain() {
        awaitStart()
        // One option, so the restored list must have exactly one item.
        val options = listOf(ModelClassifiedOptions(null, null, "Shown first in the results", "Active", "Top of the list"))
        val before = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        before.get().setContentView(R.layout.frame)
        // Opened as the ad page's options row opens it: a modal holding the options screen's host.
        before.get().supportFragmentManager.showModal(NavigationHostFragment.create(ClassifiedOptionsFragment.newInstance(options)), before.get(), "OptionsFragment")
        shadowOf(Looper.getMainLooper()).idle()
        // Rebuilt from before's saved state, as the system does after killing the process.
        val after = restoredAfterProcessDeath(before)
        val screen = allFragments(after.supportFragmentManager).filterIsInstance<ClassifiedOptionsFragment>().single()
        // The screen's root view is the list itself; its adapter count is compared with the number
        // of options given.
        assertEquals(options.size, (screen.requireView() as RecyclerView).adapter!!.itemCount)
    }
}
