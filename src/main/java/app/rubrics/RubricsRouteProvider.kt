/*
 * Builds the GET request for rubrics-home.json under the base URL and lets the route service
 * prepare it before it is built.
 */
package app.rubrics

import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request
import app.routing.HttpMethod
import app.routing.RouteService

class RubricsRouteProvider(
  private val baseUrl: HttpUrl,
  private val routeService: RouteService,
) : InsertionGrant {
  override fun buildRequest(noCache: Boolean): Request {
    val url = baseUrl.newBuilder().addPathSegment("rubrics-home.json").build()
    val builder = routeService.createRequestBuilder(HttpMethod.GET.value, url, null)
    // FORCE_NETWORK bypasses the HTTP cache, so a noCache load always goes to the network.
    if (noCache) builder.cacheControl(CacheControl.FORCE_NETWORK)
    return routeService.prepare(builder).build()
  }
}
