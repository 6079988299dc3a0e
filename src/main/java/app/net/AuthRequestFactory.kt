/*
 * Builds the OkHttp requests for the auth endpoints. Each is a POST to a path segment appended to
 * baseUrl, created and prepared through RouteService. Login and refresh also pass through
 * routeService.execute with true before building, while the forgot-password request does not.
 */
package app.net

import app.auth.RouteProvider
import app.routing.HttpMethod
import app.routing.RouteService
import okhttp3.HttpUrl
import okhttp3.Request

class AuthRequestFactory(private val baseUrl: HttpUrl,
                         private val routeService: RouteService) : RouteProvider {

    override fun refreshRequest(refreshToken: String): Request {
        val urlBuilder = baseUrl.newBuilder().addPathSegment("autologin.json")
        val request = routeService.createRequest(HttpMethod.POST.value(), urlBuilder.build(), null)
        // The refresh token travels only in this header, and the request carries no body
        // parameters.
        request.addHeader("X-User-Refresh-Token", refreshToken)
        return routeService.execute(routeService.prepare(request), true).build()
    }

    override fun loginRequest(email: String, password: String): Request {
        val urlBuilder = baseUrl.newBuilder().addPathSegment("login.json")
        val params = mapOf("email" to email, "password" to password)
        val request = routeService.createRequest(HttpMethod.POST.value(), urlBuilder.build(), params)
        return routeService.execute(routeService.prepare(request), true).build()
    }

    override fun forgotPasswordRequest(email: String): Request {
        val urlBuilder = baseUrl.newBuilder().addPathSegment("forgotten.json")
        val params = mapOf("email" to email)
        val request = routeService.createRequest(HttpMethod.POST.value(), urlBuilder.build(), params)
        // Unlike the other two requests, no execute step is applied here.
        return routeService.prepare(request).build()
    }
}
