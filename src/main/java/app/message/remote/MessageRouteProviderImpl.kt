/*
 * Builds OkHttp requests for message endpoints under
 * baseUrl/front/admin/classified/response/<operation>. Each method adds its path segments, then
 * gets a builder from routeService with an HTTP method and optional parameters. Every method then
 * calls prepare and then finish on that builder before building the request. actionRequest is the
 * only method that sends a body: it serializes its query to JSON with Moshi and sends it with PUT.
 */
package app.message.remote

import app.json2.JsonAdapters
import app.message.contract.MessageRequestFactory
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.routing.HttpMethod
import app.routing.RouteService

class MessageRouteProviderImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : MessageRequestFactory {

    //region MessageRequestFactory

    override fun translationRequest(messageId: String, query: ModelMessageTranslationQuery): Request {
        // addPathSegment percent-encodes its argument, so a messageId containing "/" stays one
        // segment. For example, id "42" gives .../response/translate/42.
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("response")
            .addPathSegment("translate")
            .addPathSegment(messageId)
            .build()

        // Here the query is passed as a parameter map, and routeService decides how to attach it
        // to this GET request.
        val builder = routeService.newRequestBuilder(
            method = HttpMethod.GET.value,
            url = url,
            parameters = query.toMap()
        )

        routeService.prepare(builder)
        return routeService.finish(builder).build()
    }

    override fun actionRequest(
        action: String,
        actionId: Int,
        query: ModelMessageActionParametersQuery
    ): Request {
        // For example, action "archive" with actionId 7 gives .../response/action/archive/7.
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("response")
            .addPathSegment("action")
            .addPathSegment(action)
            .addPathSegment(actionId.toString())
            .build()

        // Parameters are null here because the query travels as a JSON body instead.
        val builder = routeService.newRequestBuilder(
            method = HttpMethod.PUT.value,
            url = url,
            parameters = null
        )

        // Construct the JSON object, add it to the request body
        val content = JsonAdapters.buildMoshi().adapter(ModelMessageActionParametersQuery::class.java).toJson(query)
        // This literal is a valid media type, so toMediaTypeOrNull returns a non-null value.
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        // The string is encoded using the charset declared in the media type, which is UTF-8.
        val body = content.toRequestBody(mediaType)
        // The body is attached before prepare and finish, so both steps work on the complete
        // request.
        builder.put(body)

        routeService.prepare(builder)
        return routeService.finish(builder).build()
    }

    override fun searchRequest(query: ModelSearchQuery, status: String): Request {
        // Here status becomes a path segment, for example .../response/list/<status>.
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("response")
            .addPathSegment("list")
            .addPathSegment(status)
            .build()

        // Search filters come from query.toParams().
        val builder = routeService.newRequestBuilder(
            method = HttpMethod.GET.value,
            url = url,
            parameters = query.toParams()
        )

        routeService.prepare(builder)
        return routeService.finish(builder).build()
    }

    override fun detailsRequest(messageId: String): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("response")
            .addPathSegment("infos")
            .addPathSegment(messageId)
            .build()

        // Details needs only the id in the path, so no parameters are sent.
        val builder = routeService.newRequestBuilder(
            method = HttpMethod.GET.value,
            url = url,
            parameters = null
        )

        routeService.prepare(builder)
        return routeService.finish(builder).build()
    }

    //endregion
}
