/*
 * Each call reports through a completion that receives a Result, so success and failure come back
 * the same way.
 */
package app.push

import eu.fenrifen.mbd.backend.services.notification.api.NotificationsResponseApiDTO as NotificationList

/** The user's notifications on the backend: list them, mark one read or unread. */
interface NotificationDataService {
    fun markAsUnread(notificationKey: String, completion: (Result<Unit>) -> Unit)
    fun markAsRead(notificationKey: String, completion: (Result<Unit>) -> Unit)
    fun fetchNotifications(accountUserId: String, completion: (Result<NotificationList>) -> Unit)
}
