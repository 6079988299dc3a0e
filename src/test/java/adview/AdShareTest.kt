/*
 * Follows the path a user takes (home, first top rubric, first ad card) on the real root activity
 * with a paused main looper. It then presses the ad screen's share button and reads the intent
 * Robolectric recorded as started. The check is that a chooser wraps a send intent whose subject
 * is the ad's title and whose text begins with that title and ends with the ad's link path.
 */
package adview

import ad.view.AdFragment
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.dealer.details.SearchFragment
import app.dealer.details.SearchViewModel
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.frontend.RootActivity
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
 * Sharing an ad from its page (the gallery's share button), against the API server stand-in: the
 * app hands the system's chooser a message with the ad's title and its address.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AdShareTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    @Test
    fun theShareButtonOffersTheAdsTitleAndAddress() {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        var loaded: LoadResult? = null
        application.adManager!!.getResult().observeForever { loaded = it.peekContent() }
        // Waiting until the start-up load is past its loading state keeps the home screen from
        // being built before its data exists.
        waitUntil("the start-up load") { loaded != null && loaded != LoadResult.SyncStateLoading }
        val activity = Robolectric.buildActivity(RootActivity::class.java, Intent(application, RootActivity::class.java)).setup().get()
        val rubrics = activity.findViewById<RecyclerView>(R.id.rvTopRubriques)!!
        waitUntil("the top rubrics") { rubrics.childCount > 0 }
        rubrics.getChildAt(0).performClick()
        var results: SearchFragment? = null
        // Besides the bound rows, this wait needs at least one item with a classified, so the card
        // search below always has an ad to find.
        waitUntil("the results") {
            results = allFragments(activity.supportFragmentManager).filterIsInstance<SearchFragment>().firstOrNull()
            (results?.view?.findViewById<RecyclerView>(R.id.rvSearchResults)?.childCount ?: 0) > 1 &&
                ViewModelProvider(results!!)[SearchViewModel::class.java].getItems()?.any { it.classified != null } == true
        }
        val model = ViewModelProvider(results!!)[SearchViewModel::class.java]
        val list = results!!.requireView().findViewById<RecyclerView>(R.id.rvSearchResults)!!
        // Child views are mapped to adapter positions because a child index need not equal an item
        // index. The first row whose item is an ad is the one opened.
        val card = (0 until list.childCount).map { list.getChildAt(it) }
            .first { model.getItems()!![list.getChildAdapterPosition(it)].classified != null }
        val opened = model.getItems()!![list.getChildAdapterPosition(card)].classified!!
        card.performClick()
        var screen: AdFragment? = null
        waitUntil("the ad") {
            screen = allFragments(activity.supportFragmentManager).filterIsInstance<AdFragment>().firstOrNull()
            screen?.view?.findViewById<ViewGroup>(R.id.rvAdDetails)?.childCount?.let { it > 0 } == true
        }

        screen!!.requireView().findViewById<android.view.View>(R.id.shareButton)!!.performClick()
        // With the looper paused, idling it runs the click's posted work before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity is the intent the activity asked to start. It is null if nothing was
        // started, and the next line then throws.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed overload of getParcelableExtra needs API 33, so the older untyped call is used
        // under the suppression.
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals(opened.title, shared.getStringExtra(Intent.EXTRA_SUBJECT))
        val text = shared.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith(opened.title) && text.endsWith("/ad/${opened.id}"))
    }
}
