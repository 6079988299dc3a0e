/*
 * Builds the HTTP request that fetches comparators for a list of ids. It is a POST to the base URL
 * with a "comparator" path segment added, and its JSON body is a ComparatorGetAllRequestDTO
 * serialized with Moshi. The route service creates the request, then authorizes and prepares it
 * only after the body is attached.
 */
package app.comparator

import app.json2.JsonAdapters
import app.routing.HttpMethod
import app.routing.RouteService
import eu.fenrifen.mbd.backend.services.comparator.api.ComparatorGetAllRequestDTO
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ComparatorRequestFactory(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : ComparatorRequestSource {
    override fun createRequest(ids: List<Int>): Request {
        // addPathSegment appends after the base URL's existing path, so a base ending in "/api/"
        // gives "/api/comparator".
        val url = baseUrl.newBuilder()
            .addPathSegment("comparator")
            .build()
        val request = routeService.newRequest(
            HttpMethod.POST.value,
            url,
            null
        )
        val content = JsonAdapters.buildMoshi().adapter(
            ComparatorGetAllRequestDTO::class.java
        ).toJson(
            ComparatorGetAllRequestDTO(ids)
        )
        request.post(
            content.toRequestBody("application/json; charset=utf-8".toMediaType())
        )
        routeService.authorize(request)
        return routeService.prepare(request).build()
    }
}
