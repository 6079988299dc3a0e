/*
 * Builds signed okhttp requests for the classified-ad admin API. Every method follows the same
 * steps. It extends baseUrl with path segments under front/admin and lets the route service create
 * a builder for the HTTP method, with optional parameters. Where the operation carries a query
 * object, it attaches a JSON body. It then passes the builder through sign and prepare before
 * building it. GET routes take ModelSearchQuery parameters where one is given, and the other
 * routes use PUT, DELETE or POST. The class keeps only the base URL and the route service, so each
 * call produces its own request.
 */
package db

import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelDeactivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressQuery
import eu.fenrifen.mbd.backend.models.ModelEditOptionsListQuery
import okhttp3.Request as d0_2
import okhttp3.HttpUrl as x_2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import app.json2.JsonAdapters
import app.classifieds.state.PagingParams
import app.routing.HttpMethod
import app.routing.RouteService

/**
 * baseUrl is never changed: newBuilder starts a copy, so every method begins from the same root.
 */
class HttpRouteProvider(
    private val baseUrl: x_2,
    private val routeService: RouteService
) : RouteProvider {

    override fun activateRequest(query: ModelActivateOptionsQuery): d0_2 {
        // Activate, renew, editOptions, editAddress and deactivate use the plural classifieds
        // prefix, while the other routes use classified.
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classifieds")
            .addPathSegment("option")
            .addPathSegment("activate")
            .build()
        // Parameters are null because the query travels in the JSON body instead.
        var builder = routeService.createRequest(HttpMethod.POST.value(), url, null)
        // The Moshi adapter for the query's class serializes it to a JSON string, which becomes
        // the body.
        val json = JsonAdapters.buildMoshi().adapter(ModelActivateOptionsQuery::class.java).toJson(query)
        // toRequestBody encodes the string in UTF-8 as named by the media type, which is also the
        // body's content type.
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        // The body is attached before sign, so sign and prepare get the builder in its final form;
        // the builder returned by sign is the one kept.
        builder.post(body)
        builder = routeService.sign(builder)
        // prepare runs last, then build turns the builder into an immutable Request.
        return routeService.prepare(builder).build()
    }

    override fun filtersRequest(type: String, query: ModelSearchQuery): d0_2 {
        // addPathSegment percent-encodes type as a single segment; for example, type "a/b" gives
        // .../filters/a%2Fb, not two segments.
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("filters")
            .addPathSegment(type)
            .build()
        // The search query becomes the parameters of this GET; there is no body.
        val builder = routeService.createRequest(HttpMethod.GET.value(), url, query.toParams())
        routeService.sign(builder)
        return routeService.prepare(builder).build()
    }

    override fun deleteRequest(id: Int): d0_2 {
        // Example: id 7 gives .../front/admin/classified/7/delete, sent with DELETE; a negative id
        // keeps its minus sign.
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment(Integer.toString(id))
            .addPathSegment("delete")
            .build()
        val builder = routeService.createRequest(HttpMethod.DELETE.value(), url, null)
        routeService.sign(builder)
        return routeService.prepare(builder).build()
    }

    override fun renewRequest(modelRenewQuery: PagingParams): d0_2 {
        val urlBuilder = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classifieds")
            .addPathSegment("renew")
        // Each entry of the paging map becomes one query parameter, added in the map's iteration
        // order. An empty map leaves the URL without a query string.
        for ((key, value) in modelRenewQuery.toQueryMap()) {
            urlBuilder.addQueryParameter(key, value)
        }
        val url = urlBuilder.build()
        // A POST with no body and null parameters: the paging values travel only in the URL query.
        val builder = routeService.createRequest(HttpMethod.POST.value(), url, null)
        routeService.sign(builder)
        return routeService.prepare(builder).build()
    }

    override fun accountResultsRequest(type: String, query: ModelSearchQuery?): d0_2 {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("list")
            .addPathSegment(type)
            .build()
        // query is nullable here, and a null query passes null parameters to createRequest, as the
        // body-less routes do.
        val builder = routeService.createRequest(HttpMethod.GET.value(), url, query?.toParams())
        routeService.sign(builder)
        return routeService.prepare(builder).build()
    }

    override fun typesRequest(): d0_2 {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("types")
            .build()
        // Fixed URL and no parameters, so every types request is the same apart from what sign and
        // prepare add.
        val builder = routeService.createRequest(HttpMethod.GET.value(), url, null)
        routeService.sign(builder)
        return routeService.prepare(builder).build()
    }

    override fun editOptionsRequest(query: ModelEditOptionsListQuery): d0_2 {
        // Option information is fetched with POST because the list query is sent as a JSON body.
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classifieds")
            .addPathSegment("options")
            .addPathSegment("infos")
            .build()
        var builder = routeService.createRequest(HttpMethod.POST.value(), url, null)
        val json = JsonAdapters.buildMoshi().adapter(ModelEditOptionsListQuery::class.java).toJson(query)
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.post(body)
        builder = routeService.sign(builder)
        return routeService.prepare(builder).build()
    }

    override fun offlineRequest(id: Int): d0_2 {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment(Integer.toString(id))
            .addPathSegment("offline")
            .build()
        // Offline and online differ only in the last segment, and both use PUT with no body or
        // parameters; id 12 gives .../classified/12/offline.
        val builder = routeService.createRequest(HttpMethod.PUT.value(), url, null)
        routeService.sign(builder)
        return routeService.prepare(builder).build()
    }

    override fun onlineRequest(id: Int): d0_2 {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment(Integer.toString(id))
            .addPathSegment("online")
            .build()
        val builder = routeService.createRequest(HttpMethod.PUT.value(), url, null)
        routeService.sign(builder)
        return routeService.prepare(builder).build()
    }

    override fun detailsRequest(id: Int): d0_2 {
        // The id and the .json suffix form one segment; id 42 gives .../preview/42.json.
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("preview")
            .addPathSegment(id.toString() + ".json")
            .build()
        var builder = routeService.createRequest(HttpMethod.GET.value(), url, null)
        builder = routeService.sign(builder)
        return routeService.prepare(builder).build()
    }

    override fun editAddressRequest(modelEditAddressQuery: ModelEditAddressQuery): d0_2 {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classifieds")
            .addPathSegment("update")
            .addPathSegment("personal")
            .addPathSegment("details")
            .build()
        val builder = routeService.createRequest(HttpMethod.POST.value(), url, null)
        // Serialized like the other JSON bodies, so the personal details in the query travel in
        // the body, not in the URL.
        val json = JsonAdapters.buildMoshi().adapter(ModelEditAddressQuery::class.java).toJson(modelEditAddressQuery)
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.post(body)
        routeService.sign(builder)
        return routeService.prepare(builder).build()
    }

    override fun deactivateRequest(query: ModelDeactivateOptionsQuery): d0_2 {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classifieds")
            .addPathSegment("option")
            .addPathSegment("desactivate")
            .build()
        // Mirrors activateRequest with the deactivate query class and path: it POSTs a UTF-8 JSON
        // body and keeps the builder returned by sign.
        var builder = routeService.createRequest(HttpMethod.POST.value(), url, null)
        val json = JsonAdapters.buildMoshi().adapter(ModelDeactivateOptionsQuery::class.java).toJson(query)
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.post(body)
        builder = routeService.sign(builder)
        return routeService.prepare(builder).build()
    }
}
