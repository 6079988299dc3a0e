/*
 * Builds the POST request that asks for classified options. The draft is wrapped in an options
 * DTO, serialized to JSON with Moshi and sent to baseUrl plus options/list.json. The route service
 * creates, decorates and completes the builder, in that order.
 */
package app.classified

import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptionsDraft
import app.json2.JsonAdapters
import app.routing.HttpMethod
import app.routing.RouteService
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class HttpRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : RouteProvider {
    override fun buildRequest(draft: ModelClassifiedDraft): Request {
        val dto = ModelClassifiedOptionsDraft(draft)
        // Path segments are added after the base path, so a base path of /api/ becomes
        // /api/options/list.json.
        val requestBuilder = routeService.newBuilder(
            HttpMethod.POST.value,
            baseUrl.newBuilder().addPathSegment("options").addPathSegment("list.json").build(),
            null
        )
        // buildMoshi is called on every request, and the adapter serializes the wrapped DTO rather
        // than the raw draft.
        val moshi = JsonAdapters.buildMoshi()
        val json = moshi.adapter(ModelClassifiedOptionsDraft::class.java).toJson(dto)
        requestBuilder.post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
        // The JSON body is attached before decorate and complete run, so both steps receive the
        // full POST builder.
        val decoratedBuilder = routeService.decorate(requestBuilder)
        val request = routeService.complete(decoratedBuilder)
        return request.build()
    }
}
