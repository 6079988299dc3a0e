/*
 * Waits for the application's start-up load to finish, then shows the synced top rubrics in a
 * horizontal RecyclerView backed by TopRubricAdapter inside a bare FragmentActivity. The listener
 * given to the adapter records every query passed to openSearch. After an explicit measure and
 * layout, the first row is clicked. The single recorded query must then hold one filter, keyed by
 * the rubric filter id, whose only value is the first rubric's id. The looper is paused, so queued
 * main-thread work runs only when the test idles it.
 */
package search

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.forms.SelectableItem
import app.home.HomeViewListener
import app.home.apps.RubricSection
import app.home.rubric.TopRubricAdapter
import app.root.AppContainer
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.MBDApplication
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

/**
 * Home's rubric sections as the program fills them: after the start-up load against the API
 * server stand-in, the top rubrics synced for home are listed, and choosing one starts a search in
 * that rubric.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HomeRubricsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /**
     * Polls the main looper for up to 30 seconds, sleeping 20 ms per round so background threads
     * can progress, and collects every LoadResult posted. It returns once the latest result is
     * neither absent nor loading. If the load never ends, it fails with the full list of results
     * seen.
     */
    private fun awaitLoad() {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        val results = ArrayList<LoadResult>()
        // The observer is never removed, so it keeps appending for the rest of the test. Under the
        // paused looper, values reach it only during the idle() calls below.
        application.adManager!!.getResult().observeForever { event -> results += event.peekContent() }
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (results.lastOrNull().let { it != null && it != LoadResult.SyncStateLoading }) {
                // The failure message is the error's text when the load ended in SyncStateError,
                // and null otherwise, so a failed sync reports its cause.
                assertEquals((results.last() as? LoadResult.SyncStateError)?.error?.toString(), LoadResult.SyncStateReady, results.last())
                return
            }
            Thread.sleep(20)
        }
        error("the load did not end: $results")
    }

    @Test
    fun choosingATopRubricStartsASearchInThatRubric() {
        awaitLoad()
        // These are the rubrics synced during the load. The list must be non-empty, because the
        // click below targets adapter position 0.
        val topRubrics = AppContainer.repos.apiEvents().topRubrics
        assertTrue(topRubrics.isNotEmpty())

        val searches = ArrayList<ModelSearchQuery>()
        val home = object : HomeViewListener {
            // Reports the same 1080-pixel width the list is measured with below.
            override fun getListWidth(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) = 1080
            // Left empty: only openSearch matters to this test.
            override fun onRubricClicked(rubric: SelectableItem, position: Int) {}
            override fun openSearch(query: ModelSearchQuery) { searches += query }
        }
        // setup() drives the activity through create, start and resume, so it can take a content
        // view and lay out children.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = TopRubricAdapter(topRubrics, home, RubricSection.Top)
        }
        activity.setContentView(list)
        // Measuring and laying out by hand makes the RecyclerView bind its view holders. Without
        // this, findViewHolderForAdapterPosition(0) returns null and the click below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // single() fails if there were zero or several searches, or zero or several filters, so
        // exactly one rubric filter must come from one click.
        val filter = searches.single().filters.keys.single()
        assertEquals(ModelFilter.IdType.RUBRIC.code, filter.id)
        // Filter values are keyed by strings, so the rubric's numeric id is compared through
        // toString().
        assertEquals(topRubrics[0].id.toString(), filter.selectableValues!!.single().key)
    }
}
