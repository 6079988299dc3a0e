package backend

import app.appinfoapi.AppInfoRouteProvider
import app.appinfoapi.AppInfoServiceImpl
import app.location2.LocationRouteProvider
import app.location2.LocationService
import app.net.ApiClient
import app.net.AuthRequestFactory
import app.network.ApiError
import app.network.DataLoader
import app.routing.HttpMethod
import app.routing.RouteService
import app.rubrics.RubricsRouteProvider
import com.squareup.moshi.Types
import dataloader.MoshiFactory
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.sync.ModelNormalizedBrand
import eu.fenrifen.mbd.backend.models.ModelAppInfo
import eu.fenrifen.mbd.backend.services.region.api.RegionApiDTO
import mbdserver.ApiServer
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.BufferedSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The app's loading code against the API server stand-in (stubs/server): the route providers build
 * the requests, the one network loader sends them, the models' adapters read the answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackendTest {

    private lateinit var server: ApiServer
    private lateinit var baseUrl: HttpUrl
    private lateinit var loader: ApiClient
    private var userToken: String? = null

    /** Builds requests as the app's request authorizer does: form body for POST, query otherwise, a[b]=v for nested maps. */
    private val routes = object : RouteService {
        override fun buildRequest(method: String, url: HttpUrl, params: Map<String, Any?>?): Request.Builder {
            val builder = Request.Builder()
            if (params == null) {
                return builder.url(url).method(method, if (HttpMethod.permitsRequestBody(method)) "".toRequestBody() else null)
            }
            val flat = LinkedHashMap<String, String>()
            params.forEach { (k, v) -> if (v is Map<*, *>) v.forEach { (k2, v2) -> flat["$k[$k2]"] = v2.toString() } else flat[k] = v.toString() }
            if (method == HttpMethod.POST.value) {
                return builder.url(url).post(FormBody.Builder().apply { flat.forEach { (k, v) -> add(k, v) } }.build())
            }
            return builder.url(url.newBuilder().apply { flat.forEach { (k, v) -> addQueryParameter(k, v) } }.build())
        }

        override fun applyWsse(request: Request.Builder) = request.header("X-WSSE", "signed")
        override fun applySession(request: Request.Builder) = userToken?.let { request.header("X-User-Token", it) } ?: request
        override fun applyCacheControl(request: Request.Builder, noStore: Boolean) =
            request.header("Cache-Control", if (noStore) "no-cache, no-store" else "no-cache")
    }

    private val parser = object : DataLoader.Parser {
        private val moshi = MoshiFactory.create()
        override fun <T> parse(type: Class<T>, source: BufferedSource): T = moshi.adapter(type).fromJson(source)!!
        override fun <T> parseList(type: Class<T>, source: BufferedSource): List<T> =
            moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type)).fromJson(source)!!
    }

    @Before
    fun start() {
        server = ApiServer.start()
        baseUrl = server.baseUrl.toHttpUrl()
        loader = ApiClient(Files.createTempDirectory("http-cache").toFile(), routes, parser)
    }

    @After
    fun stop() = server.stop()

    private fun <T> await(block: ((T) -> Unit) -> Unit): T {
        val latch = CountDownLatch(1)
        var value: T? = null
        block { value = it; latch.countDown() }
        assertTrue("no answer", latch.await(10, TimeUnit.SECONDS))
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    private fun download(request: Request): String {
        val file = File.createTempFile("sync", ".json")
        assertEquals(null, await<Error?> { done -> loader.download(request, file) { done(it) } })
        return file.readText()
    }

    @Test
    fun startUpLoadIsServedFromTheSeed() {
        val info = await<Result<ModelAppInfo>> { done -> AppInfoServiceImpl(AppInfoRouteProvider(baseUrl, routes), loader).fetchAppInfo { done(it) } }
        assertEquals("1.0.0", info.getOrThrow().min)

        val domains = await<List<ModelActivityDomain>?> { done ->
            app.network.ApiClient.loadList(loader, lorrador.HttpRouteProvider(baseUrl, routes).buildRequest(true), ModelActivityDomain::class.java) { list, _ -> done(list) }
        }
        assertEquals(true, domains!!.first { it.id == 2 }.isPro)

        // The home rubrics are the top rubrics of the seed's graph.
        val home = download(RubricsRouteProvider(baseUrl, routes).buildRequest(true))
        assertTrue(home, home.contains("\"title\":\"Semi-trailers\""))

        // Brands list the rubrics they have ads in, with the catalog type ids the sync maps.
        val brandsUrl = baseUrl.newBuilder().addPathSegment("brands").addPathSegment("en").addPathSegment("cm.json").build()
        val brands = parser.parseList(ModelNormalizedBrand::class.java, okio.Buffer().writeUtf8(download(routes.prepare(routes.newRequest("GET", brandsUrl, null)).build())))
        assertEquals(listOf(301, 302), brands.first { it.title == "Caterpillar" }.rubrics.map { it.id })
    }

    private fun send(request: Request) = await<Pair<Response?, Error?>> { done -> loader.loadWithResponse(request) { r, _, e -> done(r to e) } }

    @Test
    fun signInChecksThePasswordAndGivesTokens() {
        val auth = AuthRequestFactory(baseUrl, routes)

        val (_, refused) = send(auth.loginRequest("anna@example.com", "wrong"))
        assertEquals("invalid_credentials", (refused as ApiError.ServerError).code)

        val (response, error) = send(auth.loginRequest("anna@example.com", "anna-pass-1"))
        assertEquals(null, error)
        val refresh = response!!.header("X-User-Refresh-Token")!!
        assertNotNull(response.header("X-User-Token"))

        // The refresh token renews the session once.
        assertEquals(null, send(auth.refreshRequest(refresh)).second)
        assertEquals(401, (send(auth.refreshRequest(refresh)).second as ApiError.HttpError).statusCode)
    }

    @Test
    fun passwordReminderNeedsAnEmail() {
        val auth = AuthRequestFactory(baseUrl, routes)

        val (_, error) = send(auth.forgotPasswordRequest(""))

        assertEquals("mandatory_field", (error as ApiError.ServerError).code)
        assertTrue(server.passwordReminders.isEmpty())
    }

    @Test
    fun locationLookUpsComeFromTheSeed() {
        val service = LocationService(LocationRouteProvider(baseUrl, routes), loader)

        val regions = await<Result<List<RegionApiDTO>>> { done -> service.getRegions("FR") { done(it) } }.getOrThrow()
        val towns = await<Result<List<app.forms.SelectableItem>>> { done -> service.searchZipCodes("FR", "35") { done(it) } }.getOrThrow()

        assertEquals("Bretagne", regions.first().title)
        assertEquals(listOf("35000 Rennes", "35200 Rennes"), towns.map { it.title })
    }
}
