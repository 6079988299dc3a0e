/*
 * Builds the authorized OkHttp requests for the shipping-quotation endpoints. Each method adds
 * "transport" and the endpoint segments to the base URL, then gets a builder from
 * routeService.createRequest. It attaches a JSON body where one is needed, then runs the builder
 * through authorize and then prepare before building. Several endpoints share a URL and differ
 * only by method: the choice URL is read with GET and submitted with POST, and so is the form URL.
 */
package shipping.quotation

import app.json2.JsonAdapters
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationSelectionApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import shipping.contract.QuotationRoutes
import app.routing.HttpMethod
import app.routing.RouteService

internal class QuotationRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : QuotationRoutes {
    /**
     * For id 7 this yields base/transport/quotation/7/choice.json, the same URL that
     * submitSelectionRequest posts to.
     */
    override fun quotationChoiceRequest(id: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("transport")
            .addPathSegment("quotation")
            .addPathSegment(id.toString())
            .addPathSegment("choice.json")
            .build()
        var requestBuilder: Request.Builder = routeService.createRequest(
            HttpMethod.GET.value,
            url,
            null
        )
        requestBuilder = routeService.authorize(requestBuilder)
        return routeService.prepare(requestBuilder).build()
    }

    /**
     * "$id.json" is added as one path segment, so id 42 gives
     * base/transport/quotation/form/42.json.
     */
    override fun quotationFormRequest(id: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("transport")
            .addPathSegment("quotation")
            .addPathSegment("form")
            .addPathSegment("$id.json")
            .build()
        var requestBuilder: Request.Builder = routeService.createRequest(
            HttpMethod.GET.value,
            url,
            null
        )
        requestBuilder = routeService.authorize(requestBuilder)
        return routeService.prepare(requestBuilder).build()
    }

    override fun submitFormRequest(id: Int, fields: FormRequestApiDTO): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("transport")
            .addPathSegment("quotation")
            .addPathSegment("form")
            .addPathSegment("$id.json")
            .build()
        var requestBuilder: Request.Builder = routeService.createRequest(
            HttpMethod.POST.value,
            url,
            null
        )
        // A new Moshi instance is built on every call to serialize the form fields.
        val body = JsonAdapters.buildMoshi().adapter(
            FormRequestApiDTO::class.java
        ).toJson(fields)
        val mediaType: MediaType? = "application/json; charset=utf-8".toMediaType()
        // The body is set before authorize and prepare, so those steps receive a builder that
        // already has its POST payload.
        requestBuilder.post(body.toRequestBody(mediaType))
        requestBuilder = routeService.authorize(requestBuilder)
        return routeService.prepare(requestBuilder).build()
    }

    override fun submitSelectionRequest(id: Int, carriersList: List<Int>): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("transport")
            .addPathSegment("quotation")
            .addPathSegment(id.toString())
            .addPathSegment("choice.json")
            .build()
        var requestBuilder = routeService.createRequest(
            HttpMethod.POST.value,
            url,
            null
        )
        // The carrier id list is wrapped in SubmitQuotationSelectionApiDTO, so the posted JSON is
        // that DTO's shape rather than a bare array.
        val body = JsonAdapters.buildMoshi().adapter(
            SubmitQuotationSelectionApiDTO::class.java
        ).toJson(SubmitQuotationSelectionApiDTO(carriersList))
        val mediaType: MediaType? = "application/json; charset=utf-8".toMediaType()
        requestBuilder.post(body.toRequestBody(mediaType))
        requestBuilder = routeService.authorize(requestBuilder)
        return routeService.prepare(requestBuilder).build()
    }

    override fun finishQuotationRequest(
        quotationId: Int,
        withAccountId: Int,
        withUserId: Int
    ): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("transport")
            .addPathSegment("quotation")
            .addPathSegment(quotationId.toString())
            .addPathSegment("finish.json")
            .build()
        // Unlike the other POST routes, no JSON body is built; accountId and userId go to
        // createRequest as its parameter map.
        val parameters: Map<String, Any?> = mapOf("accountId" to withAccountId, "userId" to withUserId)
        var requestBuilder = routeService.createRequest(HttpMethod.POST.value, url, parameters)
        requestBuilder = routeService.authorize(requestBuilder)
        return routeService.prepare(requestBuilder).build()
    }

    /**
     * The carriers route sits under "carriers" rather than "quotation", for example
     * base/transport/carriers/3.json for id 3.
     */
    override fun carriersRequest(id: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("transport")
            .addPathSegment("carriers")
            .addPathSegment("$id.json")
            .build()
        var requestBuilder: Request.Builder = routeService.createRequest(
            HttpMethod.GET.value,
            url,
            null
        )
        requestBuilder = routeService.authorize(requestBuilder)
        return routeService.prepare(requestBuilder).build()
    }
}
