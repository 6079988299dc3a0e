/*
 * Builds OkHttp requests for the contact endpoints. Each method appends path segments to the base
 * URL, hands the method and URL to RouteService.newRequest with no body, then passes the builder
 * through RouteService decorators before calling build. POST methods serialize their message with
 * a Moshi adapter from JsonAdapters and attach it as a UTF-8 JSON body once the builder exists.
 * The decorators differ per method. withHeaders is always applied first. withSession is applied
 * only on the two contact-info GETs and the service contact-info GET. withAuth, with asJson set,
 * is applied on the two contact-info GETs and both service POSTs.
 */
package app.contact

import app.json2.JsonAdapters
import eu.fenrifen.mbd.backend.models.ModelServiceMessage
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO
import okhttp3.Request as HttpRequest
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import app.routing.HttpMethod
import app.routing.RouteService

class ContactRouteProvider2(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : ContactRouteProvider {

    /**
     * The decorators nest so that withHeaders runs on the fresh builder, withSession on its
     * result, and withAuth last. The URL is baseUrl followed by /user/contact-infos.json.
     */
    override fun buildUserContactInfoRequest(): HttpRequest {
        return routeService.withAuth(
            routeService.withSession(
                routeService.withHeaders(
                    routeService.newRequest(
                        HttpMethod.GET.value,
                        baseUrl.newBuilder()
                            .addPathSegment("user")
                            .addPathSegment("contact-infos.json")
                            .build(),
                        null
                    )
                )
            ),
            asJson = true
        ).build()
    }

    /**
     * Produces the same GET request as buildUserContactInfoRequest, including the decorator order.
     */
    override fun buildContactInfoRequest(): HttpRequest {
        return routeService.withAuth(
            routeService.withSession(
                routeService.withHeaders(
                    routeService.newRequest(
                        HttpMethod.GET.value,
                        baseUrl.newBuilder()
                            .addPathSegment("user")
                            .addPathSegment("contact-infos.json")
                            .build(),
                        null
                    )
                )
            ),
            asJson = true
        ).build()
    }

    override fun buildClassifiedContactRequest(
        categoryId: Int,
        itemId: Int,
        message: ModelClassifiedMessage
    ): HttpRequest {
        // The body starts as null and the post call below replaces it with the JSON body. With
        // categoryId 12 and itemId 345, the URL ends in /classified/12/contact/345.json, where the
        // item id and the .json extension form one path segment.
        val builder: HttpRequest.Builder = routeService.newRequest(
            HttpMethod.POST.value,
            baseUrl.newBuilder()
                .addPathSegment("classified")
                .addPathSegment(categoryId.toString())
                .addPathSegment("contact")
                .addPathSegment("$itemId.json")
                .build(),
            null
        )

        val content = JsonAdapters.buildMoshi().adapter(ModelClassifiedMessage::class.java).toJson(message)
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        builder.post(content.toRequestBody(mediaType))

        // Only withHeaders is applied, so this request gets neither the session nor the auth
        // decorator.
        return routeService.withHeaders(builder).build()
    }

    override fun buildServiceContactInfoRequest(): HttpRequest {
        val url = baseUrl.newBuilder()
            .addPathSegment("service")
            .addPathSegment("contact.json")
            .build()

        // This is a bodiless GET that gets headers and session but no withAuth.
        val builder = routeService.newRequest(HttpMethod.GET.value, url, null)
        return routeService.withSession(routeService.withHeaders(builder)).build()
    }

    override fun buildServiceMessageRequest(message: ModelServiceMessage): HttpRequest {
        // The service id is read from the message itself. A serviceId of 7 gives
        // /service/7/contact.json, the same path buildServiceContactRequest builds from its
        // explicit id.
        val url = baseUrl.newBuilder()
            .addPathSegment("service")
            .addPathSegment(message.serviceId.toString())
            .addPathSegment("contact.json")
            .build()

        val builder: HttpRequest.Builder = routeService.newRequest(HttpMethod.POST.value, url, null)
        val content = JsonAdapters.buildMoshi().adapter(ModelServiceMessage::class.java).toJson(message)
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        builder.post(content.toRequestBody(mediaType))

        // Auth is applied on top of the headers, and no session decorator is added.
        return routeService.withAuth(routeService.withHeaders(builder), asJson = true).build()
    }

    override fun buildServiceContactRequest(
        serviceId: Int,
        message: ContactServiceMessageApiDTO
    ): HttpRequest {
        val url = baseUrl.newBuilder()
            .addPathSegment("service")
            .addPathSegment(serviceId.toString())
            .addPathSegment("contact.json")
            .build()

        // Same URL and decorators as buildServiceMessageRequest, but the body is serialized from
        // ContactServiceMessageApiDTO.
        val builder: HttpRequest.Builder = routeService.newRequest(HttpMethod.POST.value, url, null)
        val content = JsonAdapters.buildMoshi().adapter(ContactServiceMessageApiDTO::class.java).toJson(message)
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        builder.post(content.toRequestBody(mediaType))

        return routeService.withAuth(routeService.withHeaders(builder), asJson = true).build()
    }

    override fun buildDealerContactRequest(
        dealerId: Int,
        itemId: Int,
        message: ModelClassifiedMessage
    ): HttpRequest {
        // Mirrors the classified request under /dealer/{dealerId}/contact/{itemId}.json, using the
        // same message type and, again, only withHeaders.
        val url = baseUrl.newBuilder()
            .addPathSegment("dealer")
            .addPathSegment(dealerId.toString())
            .addPathSegment("contact")
            .addPathSegment("$itemId.json")
            .build()

        val builder: HttpRequest.Builder = routeService.newRequest(HttpMethod.POST.value, url, null)
        val content = JsonAdapters.buildMoshi().adapter(ModelClassifiedMessage::class.java).toJson(message)
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        builder.post(content.toRequestBody(mediaType))

        return routeService.withHeaders(builder).build()
    }
}
