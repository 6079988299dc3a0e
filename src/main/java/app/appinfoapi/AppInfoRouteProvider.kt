/*
 * Each call builds a fresh GET request; nothing is cached between calls.
 */
package app.appinfoapi

import app.routing.HttpMethod
import app.routing.RouteService
import okhttp3.HttpUrl
import okhttp3.Request

/** Builds the signed request for the app info (app-info.json under the API base URL). */
class AppInfoRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService,
) {
    fun appInfoRequest(): Request {
        // addPathSegment appends after the base URL's path, so a base path of /api/ yields
        // /api/app-info.json.
        val url = baseUrl.newBuilder().addPathSegment("app-info.json").build()
        return routeService.prepare(routeService.newRequest(HttpMethod.GET.value, url, null)).build()
    }
}
