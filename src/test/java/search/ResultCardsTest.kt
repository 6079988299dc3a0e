/*
 * Waits for a successful start-up load, then runs a search for "volvo" sorted by ascending price
 * through the container's search service, bridging its callback with a CountDownLatch. The first
 * ad returned is mapped with toListingItem to a listing card. The card must keep the ad's title,
 * show a default price label whose digits begin with the expected amount, and use the ad's
 * thumbnail as its image when the ad has one.
 */
package search

import android.os.Looper
import ads.holders.toListingItem
import app.root.AppContainer
import app.search.ResultsListener
import app.search.SearchService
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import listing.model.PriceLabel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import session.LoadResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import support.SeedServer

/**
 * Search results as the listing cards show them: a search through the program's search service
 * (against the API server stand-in) gives ads that map to cards with their title, price and photo.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ResultCardsTest {

    /**
     * The shared SeedServer runs for the whole class through static JUnit hooks.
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
     * Same polling as in the other start-up waits: it idles the looper every 20 ms for up to 30
     * seconds and asserts that the final result is SyncStateReady, reporting the sync error's text
     * otherwise.
     */
    private fun awaitLoad() {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        val results = ArrayList<LoadResult>()
        application.adManager!!.getResult().observeForever { event -> results += event.peekContent() }
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (results.lastOrNull().let { it != null && it != LoadResult.SyncStateLoading }) {
                assertEquals((results.last() as? LoadResult.SyncStateError)?.error?.toString(), LoadResult.SyncStateReady, results.last())
                return
            }
            Thread.sleep(20)
        }
        error("the load did not end: $results")
    }

    @Test
    fun theCheapestResultCardShowsItsTitlePriceAndPhoto() {
        awaitLoad()
        // The search answers through a callback, so the latch blocks the test thread until
        // onResultsLoaded has stored its pair.
        val latch = CountDownLatch(1)
        var answer: Pair<ModelSearchResults?, Error?>? = null
        // Sorting by ascending price makes the first classified the cheapest one.
        val query = ModelSearchQuery("volvo").apply { sort = ModelSort("price_asc", "Lowest price") }
        AppContainer.services.searchService.loadSearchResults(query, object : ResultsListener {
            override fun onResultsLoaded(service: SearchService, results: ModelSearchResults?, error: Error?) {
                answer = results to error
                latch.countDown()
            }
        })
        // await returns false if no answer arrives within 10 seconds, which fails with "no answer"
        // instead of hanging.
        assertTrue("no answer", latch.await(10, TimeUnit.SECONDS))
        val (results, error) = answer!!
        assertNull(error)

        val cheapest = results!!.classifieds.first()
        val card = cheapest.toListingItem(false, AppContainer.repositories.translations)

        assertEquals(cheapest.title, card.title)
        // Only digits are kept before comparing, so separators and a currency sign drop out; for
        // example, "26 900 €" becomes "26900". startsWith also tolerates trailing decimal digits.
        // The label must be PriceLabel.Default, or the cast throws.
        assertTrue(card.price.toString(), (card.price as PriceLabel.Default).value.filter(Char::isDigit).startsWith("26900"))
        // When the ad has a thumbnail, the card must use it. With a null thumbnail, the expected
        // value falls back to the card's own descriptor.
        assertEquals(cheapest.thumbnail ?: card.imageDescriptor, card.imageDescriptor)
    }
}
