package notification2

import app.push.NotificationDataService
import app.push.RouteProvider
import app.support2.DescriptiveError
import eu.fenrifen.mbd.backend.services.notification.api.NotificationsResponseApiDTO
import eu.fenrifen.mbd.backend.services.notification.api.NotificationsResponseApiDTO as NotificationList
import app.network.ApiClient
import app.network.DataLoader

class NotificationService(
    private var routeProvider: RouteProvider,
    private var dataLoader: DataLoader,
) : NotificationDataService {

    override fun markAsUnread(notificationKey: String, completion: (Result<Unit>) -> Unit) {
        val route = routeProvider.markAsUnreadRoute(notificationKey)
        // The response body is ignored; only the presence of an error decides the result.
        dataLoader.load(route) { _, error ->
            when {
                error != null -> completion.invoke(Result.failure(error))
                else -> completion.invoke(Result.success(Unit))
            }
        }
    }

    override fun markAsRead(notificationKey: String, completion: (Result<Unit>) -> Unit) {
        val route = routeProvider.markAsReadRoute(notificationKey)
        // Same as markAsUnread: any non-null error fails, otherwise success with Unit.
        dataLoader.load(route) { _, error ->
            when {
                error != null -> completion.invoke(Result.failure(error))
                else -> completion.invoke(Result.success(Unit))
            }
        }
    }

    override fun fetchNotifications(
        accountUserId: String,
        completion: (Result<NotificationList>) -> Unit
    ) {
        // The route is built before loading, so a bad account id surfaces from the route provider.
        val route = routeProvider.notificationsRoute(accountUserId)
        ApiClient.load(
            dataLoader,
            route,
            NotificationsResponseApiDTO::class.java
        ) { notificationsResponse: NotificationsResponseApiDTO?, error: Error? ->
            when {
                // A null response with no error becomes a descriptive failure, so callers never
                // get success without data.
                error != null || notificationsResponse == null -> {
                    completion.invoke(
                        Result.failure(
                            error ?: DescriptiveError("Unable to get notifications")
                        )
                    )
                }
            }
            // Reached after the failure branch too; when both an error and a response arrive,
            // completion is called twice, failure then success.
            notificationsResponse?.let {
                completion(Result.success(it))
            }
        }
    }
}
