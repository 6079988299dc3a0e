/*
 * Builds GET requests for sync endpoints under baseUrl: getPanel targets brands/{id}.json and
 * getList targets rubrics/{id}.json, so id 7 gives .../brands/7.json. Each request has no body and
 * passes through routeService.prepare before it is built.
 */
package app.network.sync

import okhttp3.HttpUrl
import okhttp3.Request
import app.routing.HttpMethod
import app.routing.RouteService

class RouteResultSource(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : ResultSource {

    override fun getPanel(id: Int): Request {
        val urlBuilder = baseUrl
            .newBuilder()
            .addPathSegment("brands")
            .addPathSegment("${id}.json")
            .build()

        val httpBuilder = routeService.newBuilder(
            method = HttpMethod.GET.value,
            url = urlBuilder,
            body = null
        )

        return routeService.prepare(httpBuilder).build()
    }

    /**
     * Same shape as getPanel, differing only in the rubrics path segment.
     */
    override fun getList(id: Int): Request {
        val urlBuilder = baseUrl
            .newBuilder()
            .addPathSegment("rubrics")
            .addPathSegment("${id}.json")
            .build()

        val httpBuilder = routeService.newBuilder(
            method = HttpMethod.GET.value,
            url = urlBuilder,
            body = null
        )

        return routeService.prepare(httpBuilder).build()
    }
}
