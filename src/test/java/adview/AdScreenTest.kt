package adview

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ad.view.AdFragment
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
import session.LoadResult
import support.SeedServer
import support.waitUntil
import support.allFragments

/**
 * An ad opened from the results as a user does it (home, a top rubric, a result), against the API
 * server stand-in: the ad screen shows its header, gallery, location and specs, and the opened
 * result is marked viewed.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AdScreenTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    @Test
    fun anAdOpenedFromTheResultsShowsItsSectionsAndIsMarkedViewed() {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        var loaded: LoadResult? = null
        application.adManager!!.getResult().observeForever { loaded = it.peekContent() }
        waitUntil("the start-up load") { loaded != null && loaded != LoadResult.SyncStateLoading }
        val activity = Robolectric.buildActivity(RootActivity::class.java, Intent(application, RootActivity::class.java)).setup().get()
        val rubrics = activity.findViewById<RecyclerView>(R.id.rvTopRubriques)!!
        waitUntil("the top rubrics") { rubrics.childCount > 0 }
        rubrics.getChildAt(0).performClick()
        var results: SearchFragment? = null
        waitUntil("the results") {
            results = allFragments(activity.supportFragmentManager).filterIsInstance<SearchFragment>().firstOrNull()
            (results?.view?.findViewById<RecyclerView>(R.id.rvSearchResults)?.childCount ?: 0) > 1
        }
        val model = ViewModelProvider(results!!)[SearchViewModel::class.java]
        val list = results!!.requireView().findViewById<RecyclerView>(R.id.rvSearchResults)!!
        val card = (0 until list.childCount).map { list.getChildAt(it) }
            .first { model.getItems()!![list.getChildAdapterPosition(it)].classified != null }
        val opened = model.getItems()!![list.getChildAdapterPosition(card)].classified!!
        val viewed = AppContainer.dependencies().viewedAdsController()
        assertFalse(viewed.isViewed(opened.id!!))

        card.performClick()
        var screen: AdFragment? = null
        waitUntil({ "the ad ${allFragments(activity.supportFragmentManager).map { it.javaClass.simpleName }}" }) {
            screen = allFragments(activity.supportFragmentManager).filterIsInstance<AdFragment>().firstOrNull()
            screen?.view?.findViewById<ViewGroup>(R.id.rvAdDetails)?.childCount?.let { it > 0 } == true
        }

        val page = screen!!.requireView()
        val parts = allFragments(screen!!.childFragmentManager)
        // The header with its price, the gallery, the location and the specs rows.
        assertTrue("$parts", parts.any { it is RentalAdHeaderFragment } && parts.any { it is GalleryFragment })
        assertTrue(page.findViewById<TextView>(R.id.addressShortDescription)!!.text.endsWith(opened.location!!))
        assertTrue(page.findViewById<ViewGroup>(R.id.rvAdDetails)!!.childCount > 0)
        assertTrue(viewed.isViewed(opened.id!!))
    }
}
