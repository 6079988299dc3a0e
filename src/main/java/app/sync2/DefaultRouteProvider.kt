package app.sync2

import config.AppConfiguration
import fl.d0_2
import fl.d_2
import fl.x_2
import routing.HttpMethod
import routing.RouteService

/**
 * Provides Http Requests for the classified types data.
 *
 * @property baseUrl URL the classified types path is appended to.
 * @property [routeService] Creates and routes the request for the data.
 */
internal class DefaultRouteProvider(
    private val baseUrl: x_2,
    private val routeService: RouteService,
    private val configuration: AppConfiguration
) : SettingsFlowSource {

    /**
     * A fresh request is built and routed on every call. Nothing is cached between calls.
     */
    override fun observeToggle(observe: Boolean): d0_2 {
        // Endpoint for the classified types
        val url = baseUrl
            .k()
            .b("classified-types")
            .f()

        val request = routeService.newRequest(HttpMethod.GET.method(), url, null)

        // The extra setting is applied only when observe is true. Otherwise the request is routed
        // exactly as created.
        if (observe) {
            request.c(d_2.n)
        }

        return routeService.route(request).b()
    }
}
