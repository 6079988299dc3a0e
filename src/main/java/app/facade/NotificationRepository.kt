package app.facade

import app.push.NotificationDataService
import dto.NotificationList

/**
 * Pass-through to NotificationDataService; results reach the completion unchanged.
 */
class NotificationRepository(private val notificationDataService: NotificationDataService) {
    fun markAsRead(notificationKey: String, completion: (Result<Unit>) -> Unit) {
        notificationDataService.markAsRead(notificationKey, completion)
    }

    fun deleteNotification(notificationKey: String, completion: (Result<Unit>) -> Unit) {
        notificationDataService.deleteNotification(notificationKey, completion)
    }

    fun getNotifications(accountUserId: String, completion: (Result<NotificationList>) -> Unit) {
        notificationDataService.getNotifications(accountUserId, completion)
    }
}
