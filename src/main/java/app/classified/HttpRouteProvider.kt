package app.classified

import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptionsDraft
import app.json2.JsonAdapters
import app.routing.HttpMethod
import app.routing.RouteService
import fl.d0_2
import fl.e0_2
import fl.x_2
import fl.z_2

class HttpRouteProvider(
    private val baseUrl: x_2,
    private val routeService: RouteService
) : RouteProvider {
    /**
     * Builds a POST to the base URL plus "options/list.json" with the draft as a UTF-8 JSON body.
     */
    override fun buildRequest(draft: ModelClassifiedDraft): d0_2 {
        val dto = ModelClassifiedOptionsDraft(draft)
        val requestBuilder = routeService.newBuilder(
            HttpMethod.POST.value,
            baseUrl.k().b("options").b("list.json").f(),
            null
        )
        val moshi = JsonAdapters.buildMoshi()
        val json = moshi.c(ModelClassifiedOptionsDraft::class.java).f(dto)
        // The body must be set before decorate and complete, so those steps see the final builder.
        requestBuilder.i(e0_2.c(json, z_2.b("application/json; charset=utf-8")))
        val decoratedBuilder = routeService.decorate(requestBuilder)
        val request = routeService.complete(decoratedBuilder)
        return request.b()
    }
}
