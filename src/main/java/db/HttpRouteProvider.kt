package db

import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelDeactivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressQuery
import eu.fenrifen.mbd.backend.models.ModelEditOptionsListQuery
import fl.d0_2
import fl.e0_2
import fl.x_2
import fl.z_2
import app.json2.JsonAdapters
import app.classifieds.state.PagingParams
import routing.HttpMethod
import routing.RouteService

/**
 * Builds signed requests for the admin classified endpoints; each path is appended segment by
 * segment to a fresh builder from the base URL.
 */
class HttpRouteProvider(
    private val baseUrl: x_2,
    private val routeService: RouteService
) : RouteProvider {

    override fun activateRequest(query: ModelActivateOptionsQuery): d0_2 {
        val url = baseUrl.k()
            .b("front")
            .b("admin")
            .b("classifieds")
            .b("option")
            .b("activate")
            .f()
        // The JSON body is attached before signing, so the signature step sees the finished
        // request.
        var builder = routeService.createRequest(HttpMethod.POST.value(), url, null)
        val json = JsonAdapters.buildMoshi().c(ModelActivateOptionsQuery::class.java).f(query)
        val body = e0_2.a.c(json, z_2.f.b("application/json; charset=utf-8"))
        builder.i(body)
        // The signed builder returned here is the one prepared, unlike calls that ignore the
        // return value of sign.
        builder = routeService.sign(builder)
        return routeService.prepare(builder).b()
    }

    override fun filtersRequest(type: String, query: ModelSearchQuery): d0_2 {
        // The filter type becomes a path segment, so a new type needs no new route here.
        val url = baseUrl.k()
            .b("front")
            .b("admin")
            .b("classified")
            .b("filters")
            .b(type)
            .f()
        // Search parameters are handed to the request factory rather than appended to the URL.
        val builder = routeService.createRequest(HttpMethod.GET.value(), url, query.toParams())
        routeService.sign(builder)
        return routeService.prepare(builder).b()
    }

    override fun deleteRequest(id: Int): d0_2 {
        val url = baseUrl.k()
            .b("front")
            .b("admin")
            .b("classified")
            .b(Integer.toString(id))
            .b("delete")
            .f()
        // The id sits before the action segment in the path.
        val builder = routeService.createRequest(HttpMethod.DELETE.value(), url, null)
        routeService.sign(builder)
        return routeService.prepare(builder).b()
    }

    override fun renewRequest(modelRenewQuery: PagingParams): d0_2 {
        val urlBuilder = baseUrl.k()
            .b("front")
            .b("admin")
            .b("classifieds")
            .b("renew")
        // Paging values go into the URL query string since this POST sends no body.
        for ((key, value) in modelRenewQuery.toQueryMap()) {
            urlBuilder.e(key, value)
        }
        val url = urlBuilder.f()
        val builder = routeService.createRequest(HttpMethod.POST.value(), url, null)
        routeService.sign(builder)
        return routeService.prepare(builder).b()
    }

    override fun accountResultsRequest(type: String, query: ModelSearchQuery?): d0_2 {
        val url = baseUrl.k()
            .b("front")
            .b("admin")
            .b("classified")
            .b("list")
            .b(type)
            .f()
        // A null query sends the request without parameters.
        val builder = routeService.createRequest(HttpMethod.GET.value(), url, query?.toParams())
        routeService.sign(builder)
        return routeService.prepare(builder).b()
    }

    override fun typesRequest(): d0_2 {
        val url = baseUrl.k()
            .b("front")
            .b("admin")
            .b("classified")
            .b("types")
            .f()
        val builder = routeService.createRequest(HttpMethod.GET.value(), url, null)
        routeService.sign(builder)
        return routeService.prepare(builder).b()
    }

    override fun editOptionsRequest(query: ModelEditOptionsListQuery): d0_2 {
        val url = baseUrl.k()
            .b("front")
            .b("admin")
            .b("classifieds")
            .b("options")
            .b("infos")
            .f()
        var builder = routeService.createRequest(HttpMethod.POST.value(), url, null)
        val json = JsonAdapters.buildMoshi().c(ModelEditOptionsListQuery::class.java).f(query)
        val body = e0_2.a.c(json, z_2.f.b("application/json; charset=utf-8"))
        builder.i(body)
        builder = routeService.sign(builder)
        return routeService.prepare(builder).b()
    }

    override fun offlineRequest(id: Int): d0_2 {
        val url = baseUrl.k()
            .b("front")
            .b("admin")
            .b("classified")
            .b(Integer.toString(id))
            .b("offline")
            .f()
        // Taking offline and online differ only in the last path segment; both use PUT with no
        // body.
        val builder = routeService.createRequest(HttpMethod.PUT.value(), url, null)
        routeService.sign(builder)
        return routeService.prepare(builder).b()
    }

    override fun onlineRequest(id: Int): d0_2 {
        val url = baseUrl.k()
            .b("front")
            .b("admin")
            .b("classified")
            .b(Integer.toString(id))
            .b("online")
            .f()
        val builder = routeService.createRequest(HttpMethod.PUT.value(), url, null)
        routeService.sign(builder)
        return routeService.prepare(builder).b()
    }

    /**
     * The id is joined with the json suffix into one segment.
     */
    override fun detailsRequest(id: Int): d0_2 {
        val url = baseUrl.k()
            .b("front")
            .b("admin")
            .b("classified")
            .b("preview")
            .b(id.toString() + ".json")
            .f()
        var builder = routeService.createRequest(HttpMethod.GET.value(), url, null)
        builder = routeService.sign(builder)
        return routeService.prepare(builder).b()
    }

    /**
     * The body is serialised from the whole address query before signing.
     */
    override fun editAddressRequest(modelEditAddressQuery: ModelEditAddressQuery): d0_2 {
        val url = baseUrl.k()
            .b("front")
            .b("admin")
            .b("classifieds")
            .b("update")
            .b("personal")
            .b("details")
            .f()
        val builder = routeService.createRequest(HttpMethod.POST.value(), url, null)
        val json = JsonAdapters.buildMoshi().c(ModelEditAddressQuery::class.java).f(modelEditAddressQuery)
        val body = e0_2.a.c(json, z_2.f.b("application/json; charset=utf-8"))
        builder.i(body)
        routeService.sign(builder)
        return routeService.prepare(builder).b()
    }

    /**
     * The path segment spelling must match the server route exactly; changing it changes the
     * endpoint.
     */
    override fun deactivateRequest(query: ModelDeactivateOptionsQuery): d0_2 {
        val url = baseUrl.k()
            .b("front")
            .b("admin")
            .b("classifieds")
            .b("option")
            .b("desactivate")
            .f()
        var builder = routeService.createRequest(HttpMethod.POST.value(), url, null)
        val json = JsonAdapters.buildMoshi().c(ModelDeactivateOptionsQuery::class.java).f(query)
        val body = e0_2.a.c(json, z_2.f.b("application/json; charset=utf-8"))
        builder.i(body)
        builder = routeService.sign(builder)
        return routeService.prepare(builder).b()
    }
}
