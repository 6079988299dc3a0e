package app.sync2

import app.config.AppConfiguration
import okhttp3.Request as d0_2
import okhttp3.CacheControl as d_2
import okhttp3.HttpUrl as x_2
import app.routing.HttpMethod
import app.routing.RouteService

/**
 * Provides Http Requests for the classified types data.
 *
 * @property baseUrl URL the classified types path is appended to.
 * @property [routeService] Creates and routes the request for the data.
 */
internal class DefaultRouteProvider(
    private val baseUrl: x_2,
    private val routeService: RouteService,
    private val configuration: AppConfiguration
) : SettingsFlowSource {

    /**
     * A fresh request is built and routed on every call. Nothing is cached between calls.
     */
    override fun observeToggle(observe: Boolean): d0_2 {
        // Endpoint for the classified types
        val url = baseUrl
            .newBuilder()
            .addPathSegment("classified-types")
            .build()

        val request = routeService.newRequest(HttpMethod.GET.method(), url, null)

        // The extra setting is applied only when observe is true. Otherwise the request is routed
        // exactly as created.
        if (observe) {
            request.cacheControl(d_2.FORCE_NETWORK)
        }

        return routeService.route(request).build()
    }
}
