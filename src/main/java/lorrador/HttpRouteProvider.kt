package lorrador

import fl.d0_2
import fl.d_2
import fl.x_2
import routing.HttpMethod
import routing.RouteService

/**
 * Provides HTTP requests to retrieve activity domains.
 */
class HttpRouteProvider(private val baseUrl: x_2,
                        private val routeService: RouteService
) : RouteProvider {

    /**
     * The request targets the site.json resource under the activity-domains path of the base URL.
     */
    override fun buildRequest(useCache: Boolean): d0_2 {
        val url = baseUrl.k()
                .b("activity-domains")
                .b("site.json")
                .f()
        val request = routeService
                .newRequest(HttpMethod.GET.value, url, null)
                .apply { c(d_2.n) }
        // The useCache flag is accepted but never affects the request built here.
        return routeService.finish(request).b()
    }
}
