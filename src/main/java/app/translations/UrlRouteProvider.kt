package app.translations

import app.routing.HttpMethod
import app.routing.RouteService
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * A UrlRouteProvider implements a RouteProvider and constructs the URL path to load the translations.
 * @param baseUrl
 *      The URL the translations path is appended to
 * @param routeService
 *      A service providing the URL path to load the translations
 */
class UrlRouteProvider(private val baseUrl: HttpUrl, private val routeService: RouteService) : RouteProvider {
    /**
     * @param ignoreCache
     *      Whether the request must bypass the cache
     * @return an http request to get the translations
     */
    override fun createRequest(ignoreCache: Boolean): Request {
        // The translations file name is added as one path segment after the base URL's path.
        val url: HttpUrl = baseUrl.newBuilder().addPathSegment("translations.json").build()
        val builder = routeService.newRequest(HttpMethod.GET.value, url, null)
        // FORCE_NETWORK skips any cached response.
        if (ignoreCache) {
            builder.cacheControl(CacheControl.FORCE_NETWORK)
        }
        // The second argument to route is always false here.
        return routeService.route(routeService.toRequest(builder), false).build()
    }
}
