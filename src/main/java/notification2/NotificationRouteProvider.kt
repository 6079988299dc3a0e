package notification2

import app.push.RouteProvider
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.squareup.moshi.Types
import app.json2.JsonAdapters
import app.routing.HttpMethod
import app.routing.RouteService

class NotificationRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService,
) : RouteProvider {

    private object Paths {
        const val FRONT = "front"
        const val ADMIN = "admin"
        const val NOTIFICATION = "notification"
        const val UPDATE = "update"
    }

    override fun markAsReadRoute(notificationKey: String): Request {
        // Read and unread both PUT to front/admin/notification/update; the key travels in the
        // body, not the path.
        val requestBuilder = routeService.createRequest(
            HttpMethod.PUT.value,
            baseUrl.newBuilder()
                .addPathSegment(Paths.FRONT)
                .addPathSegment(Paths.ADMIN)
                .addPathSegment(Paths.NOTIFICATION)
                .addPathSegment(Paths.UPDATE)
                .build(),
            null
        )

        // A new Moshi instance is built on every call rather than shared.
        val moshi = JsonAdapters.buildMoshi()
        // The adapter is typed as a map of String to boxed Boolean, matching the single-entry body
        // sent below.
        val adapter = moshi.adapter<Map<*, *>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Boolean::class.javaObjectType
            )
        )
        // JSON body mapping the notification key to true
        requestBuilder.put(adapter.toJson(mapOf(notificationKey to true)).toRequestBody("application/json; charset=utf-8".toMediaType()))
        return routeService.prepare(requestBuilder).let(routeService::finish).build()
    }

    override fun markAsUnreadRoute(notificationKey: String): Request {
        val requestBuilder = routeService.createRequest(
            HttpMethod.PUT.value,
            baseUrl.newBuilder()
                .addPathSegment(Paths.FRONT)
                .addPathSegment(Paths.ADMIN)
                .addPathSegment(Paths.NOTIFICATION)
                .addPathSegment(Paths.UPDATE)
                .build(),
            null
        )

        val moshi = JsonAdapters.buildMoshi()
        val adapter = moshi.adapter<Map<*, *>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Boolean::class.javaObjectType
            )
        )
        // JSON body mapping the notification key to false
        requestBuilder.put(adapter.toJson(mapOf(notificationKey to false)).toRequestBody("application/json; charset=utf-8".toMediaType()))
        return routeService.prepare(requestBuilder).let(routeService::finish).build()
    }

    override fun notificationsRoute(accountUserId: String): Request {
        // The account id is appended as the last path segment, giving
        // front/admin/notification/<accountUserId>, with no request body.
        val requestBuilder = routeService.createRequest(
            HttpMethod.GET.value,
            baseUrl.newBuilder()
                .addPathSegment(Paths.FRONT)
                .addPathSegment(Paths.ADMIN)
                .addPathSegment(Paths.NOTIFICATION)
                .addPathSegment(accountUserId)
                .build(),
            null
        )
        return routeService.prepare(requestBuilder).let(routeService::finish).build()
    }
}
