/*
 * Forwards notification read, delete and list requests to the notification data service, passing
 * each completion through unchanged.
 */
package app.facade

import app.push.NotificationDataService
import eu.fenrifen.mbd.backend.services.notification.api.NotificationsResponseApiDTO as NotificationList

class NotificationRepository(private val notificationDataService: NotificationDataService) {
    fun markAsRead(notificationKey: String, completion: (Result<Unit>) -> Unit) {
        notificationDataService.markAsRead(notificationKey, completion)
    }

    fun deleteNotification(notificationKey: String, completion: (Result<Unit>) -> Unit) {
        // Forwards to the service's markAsUnread with the same key and callback.
        notificationDataService.markAsUnread(notificationKey, completion)
    }

    fun getNotifications(accountUserId: String, completion: (Result<NotificationList>) -> Unit) {
        notificationDataService.fetchNotifications(accountUserId, completion)
    }
}
