/*
 * Plain JUnit tests, with no Robolectric runner, of services built directly from in-test objects.
 * A RouteService that builds bare GET requests feeds the route providers, whose URLs and cache
 * flags are checked. A DataLoader that fails every call checks that HomeLoader passes the error to
 * its view. ViewedList is built by reflection over a supplied id list. The interstitial counter
 * test bumps a shared CounterStore twice and watches when AutoRefresher's signal completes.
 */
package search

import app.home.HomeLoader
import app.home.HomeSource
import app.home.HomeView
import app.network.DataLoader
import app.dealer.AutoRefresher
import app.dealer.ClearCacheUseCase
import app.progress.CounterStore
import app.routing.RouteService
import app.viewed.ViewedAdsController
import app.viewed.ViewedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSource
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules the search part's services rest on: viewed ads, route providers, the interstitial counter. */
class SearchRulesTest {

    /** A route service that only builds plain GET requests, as the route providers hand it. */
    private val routeService = object : RouteService {
        // Ignores params and sets no body, which OkHttp accepts for GET.
        override fun buildRequest(method: String, url: HttpUrl, params: Map<String, Any?>?) =
            Request.Builder().url(url).method(method, null)
        // The WSSE, session and cache-control hooks return the builder untouched, so each request
        // carries only what the provider itself sets.
        override fun applyWsse(request: Request.Builder) = request
        override fun applySession(request: Request.Builder) = request
        override fun applyCacheControl(request: Request.Builder, noStore: Boolean) = request
    }

    /**
     * The trailing slash makes relative file names resolve under v1 instead of replacing that
     * segment.
     */
    private val baseUrl = "https://api.example.test/v1/".toHttpUrl()

    @Test
    fun markingAnAdTwiceKeepsItOnceAndReportsNoError() {
        val ids = ArrayList<Int>()
        // The controller writes into the given list, so the test can read the stored ids directly.
        val controller: ViewedAdsController = viewedList(ids)
        val reported = ArrayList<Pair<Int?, Error?>>()
        val listener = ViewedListener { _, id, error -> reported.add(id to error) }

        // The same id is marked twice: the list must keep it once, and the listener must still be
        // called both times.
        controller.markViewed(7, listener)
        controller.markViewed(7, listener)

        assertEquals(listOf(7), ids)
        assertTrue(controller.isViewed(7))
        assertFalse(controller.isViewed(8))
        assertEquals(listOf<Pair<Int?, Error?>>(7 to null, 7 to null), reported)
    }

    @Test
    fun theRouteProvidersAddressTheirFilesAndSkipTheCacheOnlyWhenAsked() {
        val rubrics = app.rubrics.RubricsRouteProvider(baseUrl, routeService)
        // noCache = true must produce a request whose Cache-Control forbids cached answers; false
        // must not.
        val fresh = rubrics.buildRequest(noCache = true)
        assertEquals("https://api.example.test/v1/rubrics-home.json", fresh.url.toString())
        assertTrue(fresh.cacheControl.noCache)
        assertFalse(rubrics.buildRequest(noCache = false).cacheControl.noCache)

        val domains = activitydomains.HttpRouteProvider(baseUrl, routeService).buildRequest(true)
        assertEquals("https://api.example.test/v1/activity-domains/site.json", domains.url.toString())

        val home = app.home.HomeRouteProvider(baseUrl, routeService).route()
        assertEquals("GET", home.method)
        assertEquals("https://api.example.test/v1/home.json", home.url.toString())
    }

    @Test
    fun homeLoadFailureReachesTheViewAsAnError() {
        val offline = Error("offline")
        // Every call completes at once with the same error, and reading the decoder throws, so no
        // parse step can run.
        val loader = object : DataLoader {
            override val decoder: DataLoader.Parser get() = error("nothing to parse")
            override fun load(request: Request, completion: (BufferedSource?, Error?) -> Unit) = completion(null, offline)
            override fun loadWithResponse(request: Request, completion: (Response?, BufferedSource?, Error?) -> Unit) = completion(null, null, offline)
            override fun download(request: Request, outputFile: File, completion: (Error?) -> Unit) = completion(offline)
        }
        var reported: Pair<Any?, Error?>? = null
        val source = HomeLoader(app.home.HomeRouteProvider(baseUrl, routeService), loader)

        // The assertion right after loadHome relies on the callback having already run by then.
        source.loadHome(object : HomeView {
            override fun onHomeLoaded(service: HomeSource, home: eu.fenrifen.mbd.backend.models.ModelHome?, error: Error?) {
                reported = home to error
            }
        })

        // The view gets no home and exactly the loader's error.
        assertEquals(null to offline, reported)
    }

    @Test
    fun interstitialSignalWaitsForTheThreshold() = runBlocking {
        val store = CounterStore()
        // The refresher's coroutines run on Default; this scope is cancelled at the end so they do
        // not outlive the test.
        val scope = CoroutineScope(Dispatchers.Default)
        // With threshold = 2, the signal should complete only on the second count.
        val refresher = AutoRefresher(store, scope, delayMillis = 10, threshold = 2)
        val counter = ClearCacheUseCase(store)

        // One clearCache leaves the count at 1, below the threshold, so the 200 ms wait times out
        // and yields null.
        counter.clearCache()
        assertNull(withTimeoutOrNull(200) { refresher.refreshSignal.await() })

        counter.clearCache()
        // The second clearCache brings the count to 2, and the await then completes with Unit well
        // within 2 seconds.
        assertEquals(Unit, withTimeoutOrNull(2000) { refresher.refreshSignal.await() })
        scope.cancel()
    }

    /**
     * Loads ViewedList by name and makes its ArrayList constructor accessible, so a non-public
     * constructor can be called with the test's list.
     */
    private fun viewedList(ids: ArrayList<Int>): ViewedAdsController =
        Class.forName("app.viewed.ViewedList").getDeclaredConstructor(ArrayList::class.java)
            .apply { isAccessible = true }.newInstance(ids) as ViewedAdsController
}
