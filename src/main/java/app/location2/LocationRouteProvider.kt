/*
 * Builds GET requests for three location lookups: regions of a country, address autocomplete and
 * the registration prefix for a country. Each method builds a path under baseUrl and lets
 * RouteService create the builder, with a query-parameter map where one is needed. prepareRequest
 * is applied before building. Unlike the alert routes, none of these go through authorizeRequest.
 */
package app.location2

import app.regions.RegionApi as LocationRouteSource
import app.routing.HttpMethod
import app.routing.RouteService
import okhttp3.HttpUrl
import okhttp3.Request

class LocationRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : LocationRouteSource {

    override fun regionsRoute(countryCode: String): Request {
        // addPathSegment percent-encodes its value, so countryCode "FR" gives
        // countries/FR/regions.json, and a slash inside the code stays in one segment.
        val url = baseUrl.newBuilder()
            .addPathSegment("countries")
            .addPathSegment(countryCode)
            .addPathSegment("regions.json")
            .build()

        val builder = routeService.newRequestBuilder(HttpMethod.GET.value, url, null)
        val modifiedBuilder = routeService.prepareRequest(builder)
        return modifiedBuilder.build()
    }

    override fun autocompleteRoute(countryId: String, value: String): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("autocomplete")
            .addPathSegment("address.json")
            .build()

        // Both values are handed to RouteService as parameters rather than path segments.
        val params = mapOf(
            "countryId" to countryId,
            "value" to value
        )

        val builder = routeService.newRequestBuilder(HttpMethod.GET.value, url, params)
        val modifiedBuilder = routeService.prepareRequest(builder)
        return modifiedBuilder.build()
    }

    override fun prefixRoute(countryId: String): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("registration")
            .addPathSegment("prefix-by-country")
            .build()

        val params = mapOf("id" to countryId)

        val builder = routeService.newRequestBuilder(HttpMethod.GET.value, url, params)
        val modifiedBuilder = routeService.prepareRequest(builder)
        return modifiedBuilder.build()
    }
}
