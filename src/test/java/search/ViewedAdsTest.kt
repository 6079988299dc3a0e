/*
 * Checks that a result card opened once is drawn at alpha 0.65 after navigating back, while
 * unopened cards stay at 1. Both tests wait for the start-up load, open RootActivity, click home's
 * first top rubric and find the first FlashItem card in the SearchFragment's results. The second
 * test first signs in through AuthCallback and hands the session to AuthServiceImpl. It then taps
 * the star of the dimmed card, checks that no removal dialog with the translated message is
 * showing, and waits until the saved favourites include that ad's id.
 */
package search

import accounts.AuthCallback
import accounts.AuthServiceImpl
import android.content.Intent
import android.os.Looper
import android.view.View
import app.account2.LoginFragment
import app.account2.LoginViewModel
import app.root.AppContainer
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import favorites.FavoritesController
import favorites.FavoritesListener
import org.robolectric.shadows.ShadowAlertDialog
import translations.TranslationKey
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.classifieds.state.AdListItem
import app.dealer.details.SearchFragment
import app.dealers2.items
import app.parameters3.SearchResultsAdapter
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.frontend.RootActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import session.LoadResult
import support.SeedServer
import support.waitUntil
import support.allFragments

/**
 * Viewed ads in the results (home, a top rubric): a card opened once is dimmed when the list is
 * back.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ViewedAdsTest {

    /**
     * The class shares one SeedServer, started and stopped through static JUnit hooks.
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
     * Accepts any final load result other than loading, with the message passed as a lambda to
     * waitUntil.
     */
    private fun awaitStartUpLoad() {
        var loaded: LoadResult? = null
        (RuntimeEnvironment.getApplication() as MBDApplication).adManager!!.getResult().observeForever { loaded = it.peekContent() }
        waitUntil({ "the start-up load" }) { loaded != null && loaded != LoadResult.SyncStateLoading }
    }

    /** Home's first top rubric opened: its results list. */
    private fun openResults(activity: RootActivity): () -> RecyclerView? {
        val rubrics = activity.findViewById<RecyclerView>(R.id.rvTopRubriques)!!
        waitUntil({ "the top rubrics" }) { rubrics.childCount > 0 }
        rubrics.getChildAt(0).performClick()
        // Returns a lookup rather than the list, so every call re-finds the current SearchFragment
        // and its results view after navigation. It yields null until both exist.
        return {
            allFragments(activity.supportFragmentManager).filterIsInstance<SearchFragment>().firstOrNull()
                ?.view?.findViewById<RecyclerView>(R.id.rvSearchResults)
        }
    }

    /**
     * Yields an empty list when the view is absent or its adapter is not a SearchResultsAdapter.
     */
    private fun items(list: RecyclerView?) = (list?.adapter as? SearchResultsAdapter)?.items().orEmpty()

    /**
     * Null while the position has no bound view holder, for example before layout or when scrolled
     * off.
     */
    private fun card(list: RecyclerView?, position: Int) = list?.findViewHolderForAdapterPosition(position)?.itemView

    /** The position of the list's first card, once it is laid out. */
    private fun firstCard(list: () -> RecyclerView?): Int {
        // Cards are the FlashItem entries; their indices are adapter positions. For example, items
        // [header, FlashItem, FlashItem] give [1, 2].
        fun cards() = items(list()).withIndex().filter { it.value is AdListItem.FlashItem }.map { it.index }
        // Waits both for a card entry and for its view holder to be bound, so the later card()
        // calls return a view.
        waitUntil({ "the result cards" }) { cards().isNotEmpty() && card(list(), cards()[0]) != null }
        return cards()[0]
    }

    /** The card at [position] opened, then the list back. */
    private fun view(activity: RootActivity, list: () -> RecyclerView?, position: Int) {
        card(list(), position)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Going back must rebind the same position before the caller reads its alpha.
        activity.onBackPressed()
        waitUntil({ "the list back" }) { card(list(), position) != null }
    }

    @Test
    fun aCardOpenedOnceIsDimmedBackInTheList() {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        awaitStartUpLoad()
        val activity = Robolectric.buildActivity(RootActivity::class.java, Intent(application, RootActivity::class.java)).setup().get()
        val list = openResults(activity)
        val first = firstCard(list)
        // A card that has not been opened is drawn fully opaque.
        assertEquals(1f, card(list(), first)!!.alpha)

        view(activity, list, first)

        assertEquals(0.65f, card(list(), first)!!.alpha)
    }

    /** Signed in: the star of a dimmed (viewed) card saves the ad, with no removal asked. */
    @Test
    fun theStarOfAViewedCardSavesTheAd() {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        awaitStartUpLoad()
        // The sign-in state's second component stays null until the attempt ends.
        val login = LoginViewModel()
        AuthCallback(AppContainer.services().authService(), login).login("anna@example.com", "anna-pass-1")
        waitUntil("the sign-in") { login.getState().value?.second != null }
        // The cast throws if the sign-in ended in any state other than Success.
        val success = login.getState().value!!.second as LoginFragment.LoginState.Success
        // Passes the returned user and token to AuthServiceImpl, so the activity below starts
        // signed in.
        AuthServiceImpl(application).onLoginSuccess(LoginFragment(), success.user, success.token, false)
        // Window focus is given to the activity as well as running setup().
        val activity = Robolectric.buildActivity(RootActivity::class.java, Intent(application, RootActivity::class.java)).setup().windowFocusChanged(true).get()
        val list = openResults(activity)
        val first = firstCard(list)
        // The ad id behind the first card, used later to find it among the saved favourites.
        val id = items(list())[first].classified!!.id!!
        view(activity, list, first)
        assertEquals(0.65f, card(list(), first)!!.alpha)

        // Taps the star inside the dimmed card, then idles so a dialog or the save request can
        // start.
        card(list(), first)!!.findViewById<View>(R.id.favorite)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val removal = AppContainer.repositories().translations().translate(TranslationKey.RemoveFavoriteMessage.key)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Fails only if a showing dialog carries exactly the translated removal message; any other
        // dialog, or none, passes.
        assertFalse("the removal dialog", dialog?.isShowing == true && shadowOf(dialog).message.toString() == removal)
        // The save runs while the id is pending in the favourites controller; then they are listed.
        val favourites = AppContainer.dependencies().favoritesController()
        waitUntil("the save") { !favourites.containsFavorite(id) }
        var saved: List<Int>? = null
        // Loads the favourites again after the save and keeps only the non-null ids. The add and
        // remove callbacks are not used here.
        favourites.loadFavorites(true, object : FavoritesListener {
            override fun onFavoritesLoaded(controller: FavoritesController?, favorites: MutableList<ModelClassified>?, error: Error?, xiti: ModelXiti?) {
                saved = favorites.orEmpty().mapNotNull { it.id }
            }
            override fun onFavoriteAdded(controller: FavoritesController, id: Int?, error: Error?) = Unit
            override fun onFavoriteRemoved(controller: FavoritesController, id: Int?, error: Error?) = Unit
        })
        waitUntil("the favourites") { saved != null }
        assertTrue("$saved", id in saved!!)
    }
}
