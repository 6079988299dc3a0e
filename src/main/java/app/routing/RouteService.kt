/*
 * Declares four request-building steps and many default methods that forward to them, so every
 * alias name ends in the same abstract step. Each step takes and returns a Request.Builder, so the
 * steps can be chained on one builder before build() is called.
 */
package app.routing

import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Builds the app's requests: [buildRequest] makes a builder with the common headers and the
 * parameters (form body for POST, query string otherwise), [applyWsse] signs it for the API,
 * [applySession] adds the signed-in user's token and account, [applyCacheControl] keeps the
 * response out of the cache. The route providers call these steps under the other names below.
 */
interface RouteService {
    fun buildRequest(method: String, url: HttpUrl, params: Map<String, Any?>?): Request.Builder
    fun applyWsse(request: Request.Builder): Request.Builder
    fun applySession(request: Request.Builder): Request.Builder
    fun applyCacheControl(request: Request.Builder, noStore: Boolean): Request.Builder

    /**
     * All six builder names forward their method, URL and parameter map unchanged to buildRequest;
     * a null map is allowed by the type.
     */
    fun createRequest(method: String, url: HttpUrl, params: Map<String, Any?>?) = buildRequest(method, url, params)
    fun createRequestBuilder(method: String, url: HttpUrl, params: Map<String, Any?>?) = buildRequest(method, url, params)
    fun newRequest(method: String, url: HttpUrl, params: Map<String, Any?>?) = buildRequest(method, url, params)
    fun newRequestBuilder(method: String, url: HttpUrl, parameters: Map<String, Any?>?) = buildRequest(method, url, parameters)
    fun newBuilder(method: String, url: HttpUrl, body: Map<String, Any?>?) = buildRequest(method, url, body)
    fun request(method: String, url: HttpUrl, params: Map<String, Any?>?) = buildRequest(method, url, params)

    /**
     * These ten names all sign with applyWsse, and each returns the Request.Builder it gets back,
     * so a caller still calls build() on it, whatever the name suggests.
     */
    fun prepare(request: Request.Builder) = applyWsse(request)
    fun prepareRequest(request: Request.Builder) = applyWsse(request)
    fun build(request: Request.Builder) = applyWsse(request)
    fun decorate(request: Request.Builder) = applyWsse(request)
    fun configure(request: Request.Builder) = applyWsse(request)
    fun withHeaders(request: Request.Builder) = applyWsse(request)
    fun addDefaults(request: Request.Builder) = applyWsse(request)
    fun applyDefaults(request: Request.Builder) = applyWsse(request)
    fun toRequest(request: Request.Builder) = applyWsse(request)
    fun route(request: Request.Builder) = applyWsse(request)

    /**
     * These seven names all add the session through applySession.
     */
    fun authorize(request: Request.Builder) = applySession(request)
    fun sign(request: Request.Builder) = applySession(request)
    fun authorizeRequest(request: Request.Builder) = applySession(request)
    fun withSession(request: Request.Builder) = applySession(request)
    fun finish(request: Request.Builder) = applySession(request)
    fun complete(request: Request.Builder) = applySession(request)
    fun wrap(request: Request.Builder) = applySession(request)

    /**
     * All three hand their Boolean to applyCacheControl as noStore; withAuth's asJson is that same
     * flag.
     */
    fun execute(request: Request.Builder, noStore: Boolean) = applyCacheControl(request, noStore)
    /**
     * This route takes a Boolean and so reaches applyCacheControl, while the one-argument route
     * above signs with applyWsse.
     */
    fun route(request: Request.Builder, noStore: Boolean) = applyCacheControl(request, noStore)
    fun withAuth(request: Request.Builder, asJson: Boolean) = applyCacheControl(request, asJson)
}
