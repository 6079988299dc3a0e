/*
 * Runs the services against a JDK HttpServer on a free loopback port, so nothing leaves the
 * machine. The RouteService here builds the requests and marks each signing step it runs with a
 * fixed header. The parser decodes bodies with a plain Moshi. The server records every request in
 * seen and answers from answers by path, or with 404 "not found" when no answer is set for it.
 * Each test first sets the answers it needs, then runs one service or task, and finally checks the
 * result or the ApiError together with the requests recorded in seen.
 */
package services

import android.net.Uri
import app.location2.LocationRouteProvider
import app.location2.LocationService
import app.net.ApiClient
import app.net.AuthRequestFactory
import app.network.ApiError
import app.network.DataLoader
import app.routing.HttpMethod
import app.routing.RouteService
import app.storage.FileStorage
import app.sync.ServiceSyncTask
import app.translations.TranslationDownloader
import app.translations.UrlRouteProvider
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpServer
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The services' jobs against a local HTTP server: a route provider builds the request, the one
 * network loader sends it, and the answer is parsed into the models, stored by the sync, or turned
 * into the API error the screens get.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServicesTest {

    /**
     * A canned reply; an empty body is sent with no content at all.
     */
    private class Answer(val status: Int, val body: String)

    /**
     * One request as the server received it; header names are lowercased and only their first
     * value is kept.
     */
    private class Seen(val method: String, val path: String, val query: String?, val headers: Map<String, String>)

    private lateinit var server: HttpServer
    /**
     * Keyed by the exact path, /api/ prefix included; the query string plays no part in the
     * lookup.
     */
    private val answers = HashMap<String, Answer>()
    /**
     * Filled on the server's thread under its own lock; the tests read it once the answer or the
     * task is done.
     */
    private val seen = ArrayList<Seen>()
    private lateinit var baseUrl: HttpUrl
    /**
     * Built again for each test, with its own temporary cache directory.
     */
    private lateinit var loader: ApiClient

    /** Only the steps the route providers call; the headers show which ones ran. */
    private val routes = object : RouteService {
        // Three cases. With no params, only a method that permits a body gets one, an empty one,
        // because OkHttp's method() refuses a body that doesn't fit the method. A POST with params
        // gets them as a form body. Any other method puts its params in the query, so GET with
        // id=FR becomes ?id=FR, as the lookup test checks.
        override fun buildRequest(method: String, url: HttpUrl, params: Map<String, Any?>?): Request.Builder {
            val builder = Request.Builder()
            if (params == null) {
                val body = if (HttpMethod.permitsRequestBody(method)) "".toRequestBody() else null
                return builder.url(url).method(method, body)
            }
            if (method == HttpMethod.POST.value) {
                val form = FormBody.Builder()
                params.forEach { (key, value) -> form.add(key, value.toString()) }
                return builder.url(url).post(form.build())
            }
            val withQuery = url.newBuilder()
            params.forEach { (key, value) -> withQuery.addQueryParameter(key, value.toString()) }
            return builder.url(withQuery.build())
        }

        // Fixed header values show which steps a provider ran. Cache-Control is "no-cache,
        // no-store" when noStore is set, and "no-cache" otherwise.
        override fun applyWsse(request: Request.Builder) = request.header("X-WSSE", "signed")
        override fun applySession(request: Request.Builder) = request.header("X-User-Token", "user")
        override fun applyCacheControl(request: Request.Builder, noStore: Boolean) =
            request.header("Cache-Control", if (noStore) "no-cache, no-store" else "no-cache")
    }

    /**
     * A Moshi with no added adapters, which is enough for the plain JSON here such as string
     * lists; source.use closes the source, and a JSON null body fails on !!.
     */
    private val parser = object : DataLoader.Parser {
        private val moshi = Moshi.Builder().build()
        override fun <T> parse(type: Class<T>, source: BufferedSource): T = source.use { moshi.adapter(type).fromJson(it)!! }
        override fun <T> parseList(type: Class<T>, source: BufferedSource): List<T> = source.use {
            // The List<T> type is built at runtime, because the Class<T> argument alone cannot
            // express a list of T.
            moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type)).fromJson(it)!!
        }
    }

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port; the port it chose is read back for baseUrl.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A single context at "/" receives every path.
        server.createContext("/") { exchange ->
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            synchronized(seen) {
                seen.add(Seen(exchange.requestMethod, exchange.requestURI.path, exchange.requestURI.rawQuery, headers))
            }
            val answer = answers[exchange.requestURI.path] ?: Answer(404, "not found")
            val bytes = answer.body.toByteArray()
            // In the JDK server, a length of -1 means no body and 0 would mean chunked, so an
            // empty answer such as Answer(200, "") is sent as -1.
            exchange.sendResponseHeaders(answer.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        server.start()
        // The trailing slash makes resolve("registration/...") land under /api/ instead of
        // replacing that segment.
        baseUrl = "http://127.0.0.1:${server.address.port}/api/".toHttpUrl()
        loader = ApiClient(Files.createTempDirectory("http-cache").toFile(), routes, parser)
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    /**
     * Turns a callback API into a return value. The block gets a callback that stores the value
     * and counts the latch down, and the wait fails with "no answer" after 10 seconds.
     */
    private fun <T> await(block: ((T) -> Unit) -> Unit): T {
        val latch = CountDownLatch(1)
        var value: T? = null
        block { value = it; latch.countDown() }
        assertTrue("no answer", latch.await(10, TimeUnit.SECONDS))
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    @Test
    fun lookupIsBuiltSentAndParsed() {
        // The location service must ask for this exact path, with the country in the id query
        // parameter.
        answers["/api/registration/prefix-by-country"] = Answer(200, """["33","+33"]""")
        val service = LocationService(LocationRouteProvider(baseUrl, routes), loader)

        val result = await<Result<List<String>>> { done -> service.getPostalCodes("FR") { done(it) } }

        assertEquals(listOf("33", "+33"), result.getOrThrow())
        // single() also checks that exactly one request went out, with no retry.
        val request = seen.single()
        assertEquals("GET", request.method)
        assertEquals("id=FR", request.query)
        assertEquals("signed", request.headers["x-wsse"])
    }

    @Test
    fun serverErrorCodeBecomesServerError() {
        // A JSON error object under "message" becomes a ServerError; its code "E42" and its text
        // come from that nested object.
        answers["/api/registration/prefix-by-country"] =
            Answer(400, """{"message":{"message":"Unknown country","type":"error","code":"E42"}}""")
        val service = LocationService(LocationRouteProvider(baseUrl, routes), loader)

        val error = await<Result<List<String>>> { done -> service.getPostalCodes("XX") { done(it) } }.exceptionOrNull()

        assertTrue(error is ApiError.ServerError)
        assertEquals("E42", (error as ApiError.ServerError).code)
        assertEquals("Unknown country", error.message)
    }

    @Test
    fun bodyThatIsNoApiResponseBecomesHttpError() {
        // A body that isn't JSON surfaces as an HttpError that keeps both the status (502) and the
        // raw text.
        answers["/api/registration/prefix-by-country"] = Answer(502, "gateway down")
        val service = LocationService(LocationRouteProvider(baseUrl, routes), loader)

        val error = await<Result<List<String>>> { done -> service.getPostalCodes("FR") { done(it) } }.exceptionOrNull()

        assertEquals(502, (error as ApiError.HttpError).statusCode)
        assertEquals("gateway down", error.body)
    }

    @Test
    fun syncDownloadIsStoredInTheSyncDirectory() {
        answers["/api/translations.json"] = Answer(200, """{"29911":"All"}""")
        // Each test gets a fresh storage root; ensureDirectories creates the folders under it
        // before the download writes sync/translations.json.
        val root = Files.createTempDirectory("documents").toFile()
        FileStorage.createDirectoryTree(Uri.fromFile(root))
        FileStorage.getInstance().ensureDirectories()
        val downloader = TranslationDownloader(RuntimeEnvironment.getApplication(), UrlRouteProvider(baseUrl, routes), loader)

        // The first argument, true here and false in the failure test, is what the no-cache check
        // below ties to a forced sync.
        val task = ServiceSyncTask(true, downloader)
        // The assertions right after run() rely on the download finishing inside it.
        task.run()

        assertNull(task.getError())
        assertEquals("""{"29911":"All"}""", File(root, "sync/translations.json").readText())
        // A forced sync skips the HTTP cache.
        assertEquals("no-cache", seen.single().headers["cache-control"])
    }

    @Test
    fun failedSyncDownloadIsTheTaskError() {
        // No answer is set for this test, so the server replies 404 "not found"; the task keeps
        // that as its error instead of throwing it.
        val root = Files.createTempDirectory("documents").toFile()
        FileStorage.createDirectoryTree(Uri.fromFile(root))
        FileStorage.getInstance().ensureDirectories()
        val downloader = TranslationDownloader(RuntimeEnvironment.getApplication(), UrlRouteProvider(baseUrl, routes), loader)

        val task = ServiceSyncTask(false, downloader)
        task.run()

        assertEquals(404, (task.getError() as ApiError.HttpError).statusCode)
    }

    @Test
    fun sessionRenewalRequestCarriesTheRefreshToken() {
        // The request is only built here and never sent, so the server sees nothing.
        val request = AuthRequestFactory(baseUrl, routes).refreshRequest("refresh-1")

        assertEquals("POST", request.method)
        assertEquals("/api/autologin.json", request.url.encodedPath)
        assertEquals("refresh-1", request.header("X-User-Refresh-Token"))
        assertEquals("signed", request.header("X-WSSE"))
        // Sign-in answers are never stored in the cache.
        assertEquals("no-cache, no-store", request.header("Cache-Control"))
    }

    @Test
    fun pushRegistrationPostsAndRemovalDeletesThroughTheLoader() {
        // The empty body goes out with length -1.
        answers["/api/registration/user/7/device/tok"] = Answer(200, "")
        val url = baseUrl.resolve("registration/user/7/device/tok").toString()

        // sendRequest goes out as a POST and sendEvent as a DELETE, as the seen order checks; both
        // hand back the status code. The DELETE only starts once the POST has answered, which
        // keeps that order fixed.
        val posted = await<Int> { done -> loader.sendRequest(url, mapOf("x-api-key" to "key")) { done(it) } }
        val deleted = await<Int> { done -> loader.sendEvent(url, mapOf("x-api-key" to "key")) { done(it) } }

        assertEquals(200, posted)
        assertEquals(200, deleted)
        assertEquals(listOf("POST", "DELETE"), seen.map { it.method })
        assertEquals("key", seen.first().headers["x-api-key"])
    }
}
