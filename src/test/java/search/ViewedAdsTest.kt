package search

import android.content.Intent
import android.os.Looper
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

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    @Test
    fun aCardOpenedOnceIsDimmedBackInTheList() {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        var loaded: LoadResult? = null
        application.adManager!!.getResult().observeForever { loaded = it.peekContent() }
        waitUntil({ "the start-up load" }) { loaded != null && loaded != LoadResult.SyncStateLoading }
        val activity = Robolectric.buildActivity(RootActivity::class.java, Intent(application, RootActivity::class.java)).setup().get()
        val rubrics = activity.findViewById<RecyclerView>(R.id.rvTopRubriques)!!
        waitUntil({ "the top rubrics" }) { rubrics.childCount > 0 }
        rubrics.getChildAt(0).performClick()
        fun list() = allFragments(activity.supportFragmentManager).filterIsInstance<SearchFragment>().firstOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.rvSearchResults)
        fun cards() = (list()?.adapter as? SearchResultsAdapter)?.items().orEmpty().withIndex()
            .filter { it.value is AdListItem.FlashItem }.map { it.index }
        fun card(position: Int) = list()?.findViewHolderForAdapterPosition(position)?.itemView
        waitUntil({ "the result cards" }) { cards().isNotEmpty() && card(cards()[0]) != null }
        val first = cards()[0]
        assertEquals(1f, card(first)!!.alpha)

        card(first)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressed()
        waitUntil({ "the list back" }) { card(first) != null }

        assertEquals(0.65f, card(first)!!.alpha)
    }
}
