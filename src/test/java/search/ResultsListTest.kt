package search

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.classifieds.state.AdListItem
import app.config.ConfigurationService
import app.dealer.details.SearchState
import app.dealer.details.SearchViewModel
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.MBDApplication
import mbdserver.ApiServer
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

/**
 * The results list's model, as the results screen creates it, against the API server stand-in:
 * a search lists its count then its ads, the list's ad slots show once the ad SDK stand-in has
 * filled them, and an opened result is marked viewed.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ResultsListTest {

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

    private fun <T> await(data: LiveData<T>, until: (T?) -> Boolean): T {
        val seen = ArrayList<T?>()
        data.observeForever { seen += it }
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            seen.lastOrNull { until(it) }?.let { return it }
            Thread.sleep(20)
        }
        error("no matching value: $seen")
    }

    private lateinit var activity: FragmentActivity

    /** Searches [text] through the results model; its model and the listed rows. */
    private fun search(text: String): Pair<SearchViewModel, SearchState.SuccessState> {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        await(application.adManager!!.getResult()) { it != null && it.peekContent() != LoadResult.SyncStateLoading }
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val model = ViewModelProvider(activity, SearchViewModel.ViewModelFactory(activity))[SearchViewModel::class.java]
        model.search(ModelSearchQuery(text), true)
        val state = await(model.stateLiveData()) { it?.peekContent() is SearchState.SuccessState }
        return model to state.peekContent() as SearchState.SuccessState
    }

    @Test
    fun adSlotsShowOnceTheAdSdkHasFilledThem() {
        val (model, listed) = search("volvo")
        assertEquals(3, (listed.classifieds.first() as AdListItem.ResultsHeader).count)
        assertEquals(3, listed.classifieds.count { it.classified != null })
        val slots = model.getItems()!!.filterIsInstance<AdListItem.AdItem>()
        assertTrue(slots.isNotEmpty())
        assertTrue(model.getVisibleItems()!!.none { it is AdListItem.AdItem })

        // As the results screen loads its slots.
        slots.forEach { slot ->
            slot.getLoader().load(slot.getAdUnit(), activity) { slot.getLoader().onDisplayed(); model.onAdLoaded() }
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(slots, model.getVisibleItems()!!.filterIsInstance<AdListItem.AdItem>())
    }

    @Test
    fun anOpenedResultIsMarkedViewed() {
        val (model, listed) = search("scania")
        val opened = listed.classifieds.first { it.classified != null }
        val other = listed.classifieds.last { it.classified != null }
        assertFalse(model.isFavorite(opened.classified!!))

        assertTrue(model.isShowAds(opened))

        assertTrue(model.isFavorite(opened.classified!!))
        assertFalse(model.isFavorite(other.classified!!))
    }
}
