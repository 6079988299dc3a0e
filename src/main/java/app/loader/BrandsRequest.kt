/*
 * Builds an OkHttp GET request for the brands file of the configured country and version, placed
 * under baseUrl and passed through RouteService. A remote sync forces the request to the network;
 * otherwise the client's normal cache rules apply.
 */
package app.loader

import app.config.AppConfiguration
import okhttp3.Request as d0_2
import okhttp3.CacheControl as d_2
import okhttp3.HttpUrl as x_2
import app.routing.HttpMethod
import app.routing.RouteService

class BrandsRequest(
    private val baseUrl: x_2,
    private val routeService: RouteService,
    private val configuration: AppConfiguration
) : LoaderFactory {

    override fun createLoader(performRemoteSync: Boolean): d0_2 {

        // For country code "fr" and version 12, this appends the segments brands, fr and 12.json
        // to the base path.
        val url = baseUrl.newBuilder()
            .addPathSegment("brands").addPathSegment(configuration.country.code)
            .addPathSegment("${configuration.version}.json").build()

        val builder = routeService.newRequest(HttpMethod.GET.value, url, null)

        if (performRemoteSync) {
            // FORCE_NETWORK makes the request skip any cached response.
            builder.cacheControl(d_2.FORCE_NETWORK)
        }

        return routeService.prepare(builder).build()
    }
}
