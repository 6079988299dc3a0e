package search

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.classifieds.state.AdListItem
import app.dealer.details.SearchFragment
import app.dealer.details.SearchViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.frontend.RootActivity
import home.MainFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
 * The main screen as the launcher activity shows it after the start-up load, against the API
 * server stand-in: the bottom bar switches the tabs (the signed-in ones ask a signed-out user to
 * sign in), and choosing a top rubric on home opens its results, whose ad slots the ad SDK
 * stand-in fills.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MainTabsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    private fun openMainScreen(): Pair<RootActivity, MainFragment> {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        var loaded: LoadResult? = null
        application.adManager!!.getResult().observeForever { loaded = it.peekContent() }
        waitUntil("the start-up load") { loaded != null && loaded != LoadResult.SyncStateLoading }
        val activity = Robolectric.buildActivity(RootActivity::class.java, Intent(application, RootActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.supportFragmentManager.findFragmentByTag("RootTabBarFragment_TAG") as MainFragment
    }

    private fun FragmentManager.shown(tag: String): Boolean = findFragmentByTag(tag)?.let { it.isAdded && !it.isHidden } == true

    private fun tap(activity: RootActivity, itemId: Int) {
        activity.findViewById<View>(itemId)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theBottomBarSwitchesTabsAndAsksASignedOutUserToSignIn() {
        val (activity, _) = openMainScreen()
        val screens = activity.supportFragmentManager
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)!!
        assertTrue(screens.shown("HomeFragment_TAG"))

        tap(activity, R.id.bottombaritem_myaccount)
        assertTrue(screens.shown("AccountParentFragment_TAG"))
        assertTrue(!screens.shown("HomeFragment_TAG"))
        assertEquals(R.id.bottombaritem_myaccount, bar.selectedItemId)

        // Messages are for signed-in users: the tab stays as it was.
        tap(activity, R.id.bottombaritem_messages)
        assertEquals(R.id.bottombaritem_myaccount, bar.selectedItemId)
        assertTrue(!screens.shown("MessagesParentFragment_TAG"))

        tap(activity, R.id.bottombaritem_search)
        assertTrue(screens.shown("HomeFragment_TAG"))
    }

    /** Home's first top rubric chosen: its results screen, once it lists them. */
    private fun openResults(): SearchFragment {
        val (activity, _) = openMainScreen()
        val rubrics = activity.findViewById<RecyclerView>(R.id.rvTopRubriques)!!
        waitUntil("the top rubrics") { rubrics.childCount > 0 }

        rubrics.getChildAt(0).performClick()
        var results: SearchFragment? = null
        waitUntil("the results") {
            results = allFragments(activity.supportFragmentManager).filterIsInstance<SearchFragment>().firstOrNull()
            results?.let { ViewModelProvider(it)[SearchViewModel::class.java] }?.getItems() != null
        }
        return results!!
    }

    @Test
    fun aTopRubricOnHomeOpensItsResultsWithTheirAdSlotsFilled() {
        val model = ViewModelProvider(openResults())[SearchViewModel::class.java]
        val listed = model.getItems()!!
        assertTrue(listed.first() is AdListItem.AdItem || listed.first() is AdListItem.ResultsHeader)
        // The screen loads its slots from the ad SDK stand-in and shows them once filled.
        waitUntil("the ad slots, all of them shown") {
            model.getVisibleItems()!!.count { it is AdListItem.AdItem }.let { it > 0 && it == model.getItems()!!.count { item -> item is AdListItem.AdItem } }
        }
    }

    /** A further page of the results that brings no ads (the list's end passed) leaves the listed ads in place. */
    @Test
    fun aResultsPagePastTheLastAdKeepsTheAdsListed() {
        val results = openResults()
        val model = ViewModelProvider(results)[SearchViewModel::class.java]
        val listed = model.getItems()!!.mapNotNull { it.classified?.id }
        assertTrue(listed.isNotEmpty())

        results.loadQuery(model.getQuery()!!.nextPage(), false)

        waitUntil("the further page") { (model.getResults()?.offset ?: 0) > 0 }
        assertEquals(listed, model.getItems()!!.mapNotNull { it.classified?.id })
    }
}
