/*
 * Builds OkHttp requests for the dealer endpoints under a fixed base URL. Each method starts a
 * fresh builder from baseUrl and appends path segments. It then asks the RouteService for a
 * request builder with the HTTP method, the URL and the parameters, authorizes that builder, and
 * only then passes it to configure before building. The dealer search and filter calls are GETs
 * that carry query.toParams(). The two front/admin calls are POSTs with null parameters.
 */
package app.dealers

import app.routing.HttpMethod
import okhttp3.Request as HttpRequest
import okhttp3.HttpUrl
import app.routing.RouteService
import eu.fenrifen.core.models.ModelSearchQuery
import search.repository.SearchFlowSource

class DealerRoutes(private val baseUrl: HttpUrl, private val routeService: RouteService) :
    SearchFlowSource {
    override fun observeSearch(query: ModelSearchQuery): HttpRequest {
        val urlBuilder = baseUrl.newBuilder()
            .addPathSegment("dealers")
            .addPathSegment("search.json")

        // authorize runs inside apply on the builder that newRequest returns, so it acts before
        // configure sees that builder. Every method here keeps that order.
        val builder = routeService
            .newRequest(HttpMethod.GET.value, urlBuilder.build(), query.toParams())
            .apply {
                routeService.authorize(this)
            }

        return routeService
            .configure(builder)
            .build()
    }

    /**
     * Uses the same dealers prefix as observeSearch but ends in filters.json, and the search
     * parameters still go with it.
     */
    override fun observeCount(query: ModelSearchQuery): HttpRequest {
        val builder = routeService
            .newRequest(HttpMethod.GET.value,
                baseUrl.newBuilder()
                    .addPathSegment("dealers")
                    .addPathSegment("filters.json")
                    .build(), query.toParams())
            .apply {
                routeService.authorize(this)
            }

        return routeService
            .configure(builder)
            .build()
    }

    /**
     * Sends a POST with null parameters. For id 42 the path ends in front/admin/unfollow/42.
     */
    override fun observeDealer(id: Int): HttpRequest {
        val urlBuilder = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("unfollow")
            .addPathSegment(id.toString())

        val builder = routeService
            .newRequest(HttpMethod.POST.value, urlBuilder.build(), null)
            .apply {
                routeService.authorize(this)
            }

        return routeService
            .configure(builder)
            .build()
    }

    /**
     * Built like observeDealer but with the follow segment, so id 42 gives front/admin/follow/42.
     */
    override fun observeSaved(id: Int): HttpRequest {
        val urlBuilder = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("follow")
            .addPathSegment(id.toString())

        val builder = routeService
            .newRequest(HttpMethod.POST.value, urlBuilder.build(), null)
            .apply {
                routeService.authorize(this)
            }

        return routeService
            .configure(builder)
            .build()
    }

    override fun observeResults(id: Int, dealerId: Int?, query: ModelSearchQuery): HttpRequest {
        // With dealerId set, both ids join in one segment, so id 12 and dealerId 7 give
        // dealers/12-7. Without it, the path is dealers/12. addPathSegment percent-encodes the
        // text, and a hyphen passes through unchanged.
        val urlBuilder = dealerId?.let {
            baseUrl.newBuilder()
                .addPathSegment("dealers")
                .addPathSegment("$id-$dealerId")
        } ?: baseUrl.newBuilder()
            .addPathSegment("dealers")
            .addPathSegment(id.toString())

        val builder = routeService
            .newRequest(HttpMethod.GET.value, urlBuilder.build(), query.toParams())
            .apply {
                routeService.authorize(this)
            }

        return routeService
            .configure(builder)
            .build()
    }

    /**
     * Filters for one dealer: id 12 gives dealers/12/filters.json, still with the query
     * parameters.
     */
    override fun observePage(id: Int, query: ModelSearchQuery): HttpRequest {
        val urlBuilder = baseUrl.newBuilder()
            .addPathSegment("dealers")
            .addPathSegment(id.toString())
            .addPathSegment("filters.json")

        val builder = routeService
            .newRequest(HttpMethod.GET.value, urlBuilder.build(), query.toParams())
            .apply {
                routeService.authorize(this)
            }

        return routeService
            .configure(builder)
            .build()
    }

    /**
     * Builds the same URL and GET request as observeResults. DealerApiClient decodes this response
     * as ModelDealer and the one from observeResults as ModelSearchResults.
     */
    override fun observeDealers(id: Int, dealerId: Int?, query: ModelSearchQuery): HttpRequest {
        val urlBuilder = dealerId?.let {
            baseUrl.newBuilder()
                .addPathSegment("dealers")
                .addPathSegment("$id-$dealerId")
        } ?: baseUrl.newBuilder()
            .addPathSegment("dealers")
            .addPathSegment(id.toString())

        val builder = routeService.newRequest(HttpMethod.GET.value, urlBuilder.build(), query.toParams()).apply {
            routeService.authorize(this)
        }

        return routeService.configure(builder).build()
    }
}
