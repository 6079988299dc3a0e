/*
 * Builds a GET request for the rubrics JSON of the configured country and flavor. RouteService
 * creates the builder and then prepares it before the request is built.
 */
package app.route

import app.config.AppConfiguration
import app.routing.HttpMethod
import app.routing.RouteService
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Creates the HTTP request for the rubrics file of the configured country and flavor.
 */
class UrlRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService,
    private val configuration: AppConfiguration
) : RouteProvider {

    override fun fetch(forceNetwork: Boolean): Request {
        // Segments are added in this order: country code "fr" and flavor "pro" give
        // baseUrl/rubrics/fr/pro.json. addPathSegment encodes each segment.
        val url: HttpUrl = this.baseUrl
            .newBuilder()
            .addPathSegment("rubrics")
            .addPathSegment(this.configuration.country.code)
            .addPathSegment("${this.configuration.flavor}.json")
            .build()

        val builder = this.routeService.createRequest(HttpMethod.GET.value, url, null)

        // FORCE_NETWORK stops a cached response from being used. Without it, the default cache
        // rules apply.
        if (forceNetwork) {
            builder.cacheControl(CacheControl.FORCE_NETWORK)
        }

        // prepare gets the builder after cache control has been set.
        return this.routeService.prepare(builder).build()
    }

}
