/*
 * Builds the OkHttp GET requests for the search backend: each method forms a URL, from the base
 * URL or a given path, plus a parameter map, has the route service create a request builder, then
 * runs it through prepare before building. Only the search request also passes through finish.
 */
package app.search

import eu.fenrifen.core.models.ModelSearchQuery
import okhttp3.Request as HttpRequest
import okhttp3.HttpUrl
import app.routing.HttpMethod
import app.routing.RouteService

class UrlRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService,
) : RouteProvider {

    override fun buildSearchRequest(query: ModelSearchQuery): HttpRequest {
        // Appends search.json to the base URL's path, so a base path /api gives /api/search.json.
        val url = baseUrl.newBuilder()
            .addPathSegment("search.json")
            .build()

        val builder = routeService.createRequest(
            HttpMethod.GET.value(),
            url,
            query.toParams(),
        )

        routeService.prepare(builder)

        return routeService.finish(builder).build()
    }

    override fun buildFiltersRequest(query: ModelSearchQuery): HttpRequest {
        val builder = routeService.createRequest(
            HttpMethod.GET.value(),
            baseUrl.newBuilder()
                .addPathSegment("filters.json")
                .build(),
            query.toParams(),
        )

        return routeService.prepare(builder).build()
    }

    override fun buildAutocompleteRequest(query: String): HttpRequest {
        // The query travels as the single parameter text under search/autocomplete.json.
        val builder = routeService.createRequest(
            HttpMethod.GET.value(),
            baseUrl.newBuilder()
                .addPathSegment("search")
                .addPathSegment("autocomplete.json")
                .build(),
            hashMapOf("text" to query),
        )

        return routeService.prepare(builder).build()
    }

    override fun buildPropertyValuesRequest(
        apiPath: HttpUrl,
        query: String,
        queryParameterName: String,
        extraParams: Map<String, String>,
    ): HttpRequest {
        // The query goes in first under its own parameter name, and extra parameters only fill
        // keys not yet present, so extras cannot override it: name q, query ab and extras {q: x,
        // lang: de} give {q: ab, lang: de}.
        val params = mutableMapOf(queryParameterName to query)
        for ((key, value) in extraParams) {
            if (params[key] == null) {
                params[key] = value
            }
        }

        val builder = routeService.createRequest(
            HttpMethod.GET.value(),
            apiPath,
            params,
        )

        return routeService.prepare(builder).build()
    }
}
