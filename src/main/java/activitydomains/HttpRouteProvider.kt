/*
 * Builds the GET request for the activity domains document by appending two path segments to the
 * base URL and letting the route service finish it.
 */
package activitydomains

import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request
import app.routing.HttpMethod
import app.routing.RouteService

/**
 * Provides HTTP requests to retrieve activity domains.
 */
class HttpRouteProvider(private val baseUrl: HttpUrl,
                        private val routeService: RouteService
) : RouteProvider {

    override fun buildRequest(useCache: Boolean): Request {
        val url = baseUrl.newBuilder()
                .addPathSegment("activity-domains")
                .addPathSegment("site.json")
                .build()
        // Forces a network fetch before finish builds the request, so cached responses are
        // bypassed.
        val request = routeService
                .newRequest(HttpMethod.GET.value, url, null)
                .apply { cacheControl(CacheControl.FORCE_NETWORK) }
        return routeService.finish(request).build()
    }
}
