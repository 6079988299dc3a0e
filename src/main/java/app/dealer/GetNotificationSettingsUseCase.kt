package app.dealer

import app.classifieds.state.NotificationsState
import app.facade.NotificationRepository

/**
 * GetNotificationSettingsUseCase - Orchestrates notification settings retrieval
 *
 * **Architecture role:**
 * - Delegates to notificationsRepository.getNotifications()
 * - Maps the response to NotificationsState, or passes the failure on
 */
class GetNotificationSettingsUseCase(
    private val notificationsRepository: NotificationRepository
) {
    /**
     * Get notification preferences for user
     */
    fun get(accountUserId: String, completion: (Result<NotificationsState>) -> Unit) {
        // accountUserId is a String here, unlike the Int ids used by the dealer status check.
        notificationsRepository.getNotifications(accountUserId) { result ->
            if (result.isSuccess) {
                val notifications = result.getOrThrow()
                // toNotificationsState converts the repository payload; a failure skips this and
                // is forwarded below.
                completion(Result.success(notifications.toNotificationsState()))
            }
            result.exceptionOrNull()?.let { completion(Result.failure(it)) }
        }
    }
}
