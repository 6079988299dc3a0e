package app.dealer

import app.facade.NotificationRepository

public class DismissNotificationUseCase(
	private val notificationsRepository: NotificationRepository
) {
	/**
	 * The completion is handed straight to the repository's deleteNotification (switches it off).
	 */
	public fun dismissNotification(notificationKey: String, completion: (Result<Unit>) -> Unit) {
		notificationsRepository.deleteNotification(notificationKey, completion)
	}
}
