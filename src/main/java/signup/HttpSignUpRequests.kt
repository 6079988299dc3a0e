/*
 * Builds OkHttp requests for the sign-up endpoints under baseUrl: form fetch, form submission,
 * email confirmation and activation resend. Each builder asks routeService for a builder with the
 * method and URL, attaches a Moshi-serialized JSON body for the POST calls, then passes it through
 * applyDefaults and finish in that order before building. Form fetch and submission share the
 * registration/form path and differ only by method and body.
 */
package signup

import eu.fenrifen.mbd.backend.services.signup.api.AccountConfirmationApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.ResendEmailApiDTO
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.routing.HttpMethod
import app.routing.RouteService
import app.json2.JsonAdapters
import signup.service.SignUpRequestFactory

class HttpSignUpRequests(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService,
) : SignUpRequestFactory {

    override fun buildConfirmationRequest(accountConfirmationDto: AccountConfirmationApiDTO): Request {
        // Segments are appended to baseUrl's path, so a base ending in /api yields
        // /api/registration/email/confirmation; addPathSegment encodes each segment on its own.
        var request: Request.Builder =
            routeService.createRequest(
                HttpMethod.POST.value(),
                baseUrl.newBuilder()
                    .addPathSegment("registration")
                    .addPathSegment("email")
                    .addPathSegment("confirmation")
                    .build(),
                null
            )

        // A new Moshi instance is built on every call; the DTO's JSON becomes the body with a
        // UTF-8 JSON media type.
        val jsonBody = JsonAdapters.buildMoshi().adapter(AccountConfirmationApiDTO::class.java).toJson(accountConfirmationDto)
        val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())
        // post() sets both the method and the body on the builder, so the body is in place before
        // applyDefaults and finish see it.
        request = request.post(body)

        // applyDefaults and finish each return the builder used next, and build() runs only on
        // finish's result.
        request = routeService.applyDefaults(request)
        return routeService.finish(request).build()
    }

    override fun buildResendRequest(resendEmailApiDTO: ResendEmailApiDTO): Request {
        var request: Request.Builder =
            routeService.createRequest(
                HttpMethod.POST.value(),
                baseUrl.newBuilder()
                    .addPathSegment("registration")
                    .addPathSegment("email")
                    .addPathSegment("resend-activation")
                    .build(),
                null
            )

        val jsonBody = JsonAdapters.buildMoshi().adapter(ResendEmailApiDTO::class.java).toJson(resendEmailApiDTO)
        val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())
        request = request.post(body)

        request = routeService.applyDefaults(request)
        return routeService.finish(request).build()
    }

    /**
     * No body here, since OkHttp does not allow a body on GET; only defaults and finish are
     * applied.
     */
    override fun buildFormRequest(): Request {
        var request: Request.Builder =
            routeService.createRequest(
                HttpMethod.GET.value(),
                baseUrl.newBuilder()
                    .addPathSegment("registration")
                    .addPathSegment("form")
                    .build(),
                null
            )

        request = routeService.applyDefaults(request)
        return routeService.finish(request).build()
    }

    /**
     * Same URL as buildFormRequest, but POST with the serialized form fields as the body.
     */
    override fun buildSubmitRequest(signUpFields: FormRequestApiDTO): Request {
        var request: Request.Builder =
            routeService.createRequest(
                HttpMethod.POST.value(),
                baseUrl.newBuilder()
                    .addPathSegment("registration")
                    .addPathSegment("form")
                    .build(),
                null
            )
        val jsonBody = JsonAdapters.buildMoshi().adapter(FormRequestApiDTO::class.java).toJson(signUpFields)
        val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())
        request = request.post(body)

        request = routeService.applyDefaults(request)
        return routeService.finish(request).build()
    }
}
