/*
 * Two outcomes of an activation attempt, each carrying notification content to display.
 */
package activation

import notification.NotificationContent

sealed class ActivationState {
    class Success(val model: NotificationContent) : ActivationState()
    class Failure(val model: NotificationContent, error: Error) : ActivationState()
}
