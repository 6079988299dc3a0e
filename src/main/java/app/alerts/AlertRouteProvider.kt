/*
 * Builds OkHttp requests for the alert endpoints under baseUrl: a POST to alert/delete.json, a GET
 * to alert/{id}.json and a POST to alert/sync.json. Each method first builds the URL. It then gets
 * a builder from RouteService and, for the POSTs, attaches a body. Finally it passes the builder
 * through prepareRequest and authorizeRequest before building the Request. A POST body is the list
 * serialized as JSON by Moshi, or an empty body when the list is empty.
 */
package app.alerts

import app.json2.JsonAdapters
import app.routing.HttpMethod
import app.routing.RouteService
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ModelAlert
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class AlertRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : AlertRouteSource {

    override fun deleteRoute(alertsToDelete: List<Int>): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("alert")
            .addPathSegment("delete.json")
            .build()

        val builder = routeService.newRequestBuilder(HttpMethod.POST.value, url, null)

        // Add JSON body if needed
        val requestBody = if (alertsToDelete.isNotEmpty()) {
            val moshi = JsonAdapters.buildMoshi()
            // A List type argument must be a reference type, so the boxed Integer class is used
            // rather than primitive int; for example, ids [3, 7] serialize to [3,7].
            val type = Types.newParameterizedType(List::class.java, Int::class.javaObjectType)
            val jsonAdapter = moshi.adapter<List<Int>>(type)
            val jsonBody = jsonAdapter.toJson(alertsToDelete)

            val contentType = "application/json; charset=utf-8".toMediaType()

            jsonBody.toRequestBody(contentType)
        } else {
            // OkHttp's post needs a non-null body, so an empty list still sends a zero-length body
            // with no content type instead of JSON.
            ByteArray(0).toRequestBody(null, 0, 0)
        }

        builder.post(requestBody)

        // The builder returned by prepareRequest is the one that gets authorized, so whatever that
        // call returns is kept in the request.
        val modifiedBuilder = routeService.prepareRequest(builder)
        return routeService.authorizeRequest(modifiedBuilder).build()
    }

    override fun alertRoute(id: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("alert")
            .addPathSegment("$id.json")
            .build()

        val builder = routeService.newRequestBuilder(HttpMethod.GET.value, url, null)
        routeService.prepareRequest(builder)
        return routeService.authorizeRequest(builder).build()
    }

    /**
     * An empty alertsToCreate gives an empty-body POST; AlertService2.fetchAlerts relies on this
     * to read alerts without creating any.
     */
    override fun syncRoute(alertsToCreate: List<ModelAlert>): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("alert")
            .addPathSegment("sync.json")
            .build()

        val builder = routeService.newRequestBuilder(HttpMethod.POST.value, url, null)

        // Add JSON body for creating alerts
        val requestBody = if (alertsToCreate.isNotEmpty()) {
            val moshi = JsonAdapters.buildMoshi()
            val type = Types.newParameterizedType(List::class.java, ModelAlert::class.java)
            val jsonAdapter = moshi.adapter<List<ModelAlert>>(type)
            val jsonBody = jsonAdapter.toJson(alertsToCreate)

            val contentType = "application/json; charset=utf-8".toMediaType()

            jsonBody.toRequestBody(contentType)
        } else {
            ByteArray(0).toRequestBody(null, 0, 0)
        }

        builder.post(requestBody)

        val modifiedBuilder = routeService.prepareRequest(builder)
        return routeService.authorizeRequest(modifiedBuilder).build()
    }
}
