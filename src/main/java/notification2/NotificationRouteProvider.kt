package notification2

import app.push.RouteProvider
import fl.d0_2
import fl.e0_2
import fl.x_2
import fl.z_2
import app.json2.JsonAdapters
import routing.HttpMethod
import routing.RouteService

class NotificationRouteProvider(
    private val baseUrl: x_2,
    private val routeService: RouteService,
) : RouteProvider {

    private object Paths {
        const val FRONT = "front"
        const val ADMIN = "admin"
        const val NOTIFICATION = "notification"
        const val UPDATE = "update"
    }

    override fun markAsReadRoute(notificationKey: String): d0_2 {
        // Read and unread both PUT to front/admin/notification/update; the key travels in the
        // body, not the path.
        val requestBuilder = routeService.createRequest(
            HttpMethod.PUT.value,
            baseUrl.k()
                .b(Paths.FRONT)
                .b(Paths.ADMIN)
                .b(Paths.NOTIFICATION)
                .b(Paths.UPDATE)
                .f(),
            null
        )

        // A new Moshi instance is built on every call rather than shared.
        val moshi = JsonAdapters.buildMoshi()
        // The adapter is typed as a map of String to boxed Boolean, matching the single-entry body
        // sent below.
        val adapter = moshi.d<Map<*, *>>(
            k8.x_2.j(
                Map::class.java,
                String::class.java,
                Boolean::class.javaObjectType
            )
        )
        // JSON body mapping the notification key to true
        requestBuilder.j(e0_2.a.c(adapter.f(mapOf(notificationKey to true)), z_2.f.b("application/json; charset=utf-8")))
        return routeService.prepare(requestBuilder).let(routeService::finish).b()
    }

    override fun markAsUnreadRoute(notificationKey: String): d0_2 {
        val requestBuilder = routeService.createRequest(
            HttpMethod.PUT.value,
            baseUrl.k()
                .b(Paths.FRONT)
                .b(Paths.ADMIN)
                .b(Paths.NOTIFICATION)
                .b(Paths.UPDATE)
                .f(),
            null
        )

        val moshi = JsonAdapters.buildMoshi()
        val adapter = moshi.d<Map<*, *>>(
            k8.x_2.j(
                Map::class.java,
                String::class.java,
                Boolean::class.javaObjectType
            )
        )
        // JSON body mapping the notification key to false
        requestBuilder.j(e0_2.a.c(adapter.f(mapOf(notificationKey to false)), z_2.f.b("application/json; charset=utf-8")))
        return routeService.prepare(requestBuilder).let(routeService::finish).b()
    }

    override fun notificationsRoute(accountUserId: String): d0_2 {
        // The account id is appended as the last path segment, giving
        // front/admin/notification/<accountUserId>, with no request body.
        val requestBuilder = routeService.createRequest(
            HttpMethod.GET.value,
            baseUrl.k()
                .b(Paths.FRONT)
                .b(Paths.ADMIN)
                .b(Paths.NOTIFICATION)
                .b(accountUserId)
                .f(),
            null
        )
        return routeService.prepare(requestBuilder).let(routeService::finish).b()
    }
}
