package app.loader

import config.AppConfiguration
import fl.d0_2
import fl.d_2
import fl.x_2
import route.HttpMethod
import route.RouteService

class BrandsRequest(
    private val baseUrl: x_2,
    private val routeService: RouteService,
    private val configuration: AppConfiguration
) : LoaderFactory {

    /**
     * Builds a GET for brands, then the country code, then the versioned JSON file name.
     */
    override fun createLoader(performRemoteSync: Boolean): d0_2 {

        val url = baseUrl.k()
            .b("brands").b(configuration.country.code)
            .b("${configuration.version}.json").f()

        val builder = routeService.newRequest(HttpMethod.GET.value, url, null)

        // The option d_2.n is applied only when a remote sync is requested; otherwise the builder
        // is left as it is.
        if (performRemoteSync) {
            builder.c(d_2.n)
        }

        return routeService.prepare(builder).b()
    }
}
