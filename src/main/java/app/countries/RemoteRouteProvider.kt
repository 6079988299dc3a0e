package app.countries

import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.HttpUrl
import app.routing.HttpMethod
import app.routing.RouteService

/**
 * Creates an HTTP request to fetch the file that contains the data from remote server
 */
class RemoteRouteProvider(private val baseUrl: HttpUrl, private val routeService: RouteService) :
    FlowFactory {

    /**
     * Without forceRefresh the request may be answered from the HTTP cache.
     */
    override fun create(forceRefresh: Boolean): Request {
        val url = baseUrl.newBuilder().addPathSegment("countries.json").build()

        // Configure HTTP call
        val reqBuilder = routeService.newRequest(HttpMethod.GET.value, url, null)

        if (forceRefresh) {
            // FORCE_NETWORK skips the cache, so with no connection the call fails instead of
            // returning stored data.
            reqBuilder.cacheControl(CacheControl.FORCE_NETWORK)
        }

        // Enrich request
        val routeBuilder = routeService.prepare(reqBuilder)

        // Create request
        return routeBuilder.build()
    }

}
