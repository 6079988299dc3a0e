/*
 * Marks the notification identified by its key as read and hands the repository's Unit result to
 * the caller.
 */
package app.dealer

import app.facade.NotificationRepository

class MarkNotificationUseCase(private val notificationsRepository: NotificationRepository) {

    fun markNotification(notificationKey: String, completion: (Result<Unit>) -> Unit) {
        return notificationsRepository.markAsRead(notificationKey, completion = completion)
    }
}
