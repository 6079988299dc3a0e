/*
 * Exercises the container's SearchService against SeedServer after a ready start-up load. client()
 * blocks until the load ends. await() turns any one-shot callback into a return value with a
 * 10-second limit. The paging test reads the first page of two, then nextPage(), and checks
 * prices, the total count and hasMore(). The second test checks the make facet offered for "volvo"
 * and the autocomplete words for "scan".
 */
package search

import android.os.Looper
import app.root.AppContainer
import app.search.AutocompleteListener
import app.search.FilterListener
import app.search.ResultsListener
import app.search.SearchService
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.backend.models.ModelSearchResults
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
 * The app's search client (the one the container creates) against the API server stand-in, once
 * the program has started: a full-text search with a sort and paging, the filters offered for it
 * and the autocomplete of the search field.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SearchClientTest {

    /**
     * One SeedServer serves every test in the class through static JUnit class hooks.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /** Runs the program's start-up load to its end; the search needs the synced parameters. */
    private fun client(): SearchService {
        // Loops while no result has arrived or the last one is still loading. Each round first
        // asserts that the 30-second deadline has not passed, then idles the looper and sleeps 20
        // ms. The load must end in SyncStateReady.
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        val results = ArrayList<LoadResult>()
        application.adManager!!.getResult().observeForever { event -> results += event.peekContent() }
        val deadline = System.currentTimeMillis() + 30_000
        while (results.lastOrNull().let { it == null || it == LoadResult.SyncStateLoading }) {
            assertTrue("the load did not end: $results", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(LoadResult.SyncStateReady, results.last())
        return AppContainer.services.searchService
    }

    /**
     * The block receives a callback that stores its argument and releases the latch; the test
     * fails if it is not called within 10 seconds. The unchecked cast allows a nullable T, such as
     * the List? results used below.
     */
    private fun <T> await(block: ((T) -> Unit) -> Unit): T {
        val latch = CountDownLatch(1)
        var value: T? = null
        block { value = it; latch.countDown() }
        assertTrue("no answer", latch.await(10, TimeUnit.SECONDS))
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /**
     * Wraps loadSearchResults, returning the results and the error together as one pair.
     */
    private fun search(client: SearchService, query: ModelSearchQuery) = await<Pair<ModelSearchResults?, Error?>> { done ->
        client.loadSearchResults(query, object : ResultsListener {
            override fun onResultsLoaded(service: SearchService, results: ModelSearchResults?, error: Error?) = done(results to error)
        })
    }

    @Test
    fun fullTextSearchGivesTheMatchingAdsSortedAndPaged() {
        val client = client()
        // A limit of 2 with three matching ads splits them into pages of 2 and 1.
        val query = ModelSearchQuery("volvo", page = 0, limit = 2).apply { sort = ModelSort("price_asc", "Lowest price") }

        val (first, error) = search(client, query)
        assertNull(error)
        // nbResults counts every match (3), not only the 2 on this page.
        assertEquals(3, first!!.nbResults)
        assertEquals(listOf(26900.0, 62900.0), first.classifieds.map { it.price?.toDouble() })
        assertTrue(first.classifieds.all { it.title.contains("Volvo") })
        assertTrue(first.hasMore())

        // The second page holds the remaining single ad at 79900, so hasMore() is false there.
        val (second, _) = search(client, query.nextPage())
        assertEquals(listOf(79900.0), second!!.classifieds.map { it.price?.toDouble() })
        assertEquals(false, second.hasMore())
    }

    @Test
    fun filtersAndAutocompleteFollowTheTypedText() {
        val client = client()
        val filters = await<List<ModelFilter>?> { done ->
            client.loadFilters(ModelSearchQuery("volvo"), object : FilterListener {
                override fun onFiltersLoaded(service: SearchService, filters: List<ModelFilter>?, error: Error?) = done(filters)
            })
        }
        // first {} throws if no facet_make filter is returned. Its value titles must be exactly
        // ["Volvo"] for this query.
        val makes = filters!!.first { it.id == "facet_make" }.selectableValues!!.map { it.title }
        assertEquals(listOf("Volvo"), makes)

        val words = await<List<String>?> { done ->
            client.loadAutocomplete("scan", object : AutocompleteListener {
                override fun onAutocompleteLoaded(service: SearchService, autocomplete: List<String>?, error: Error?) = done(autocomplete)
            })
        }
        // The message prints the words, and the assertion requires at least one word with every
        // word containing the typed text, ignoring case.
        assertTrue(words.toString(), words!!.isNotEmpty() && words.all { it.contains("scan", ignoreCase = true) })
    }
}
