/*
 * Closed set of results the notification handler publishes: an alert with an optional error, or a
 * message id that may be null.
 */
package app.notifications

import eu.fenrifen.core.models.ModelAlert

sealed class NotificationState {
    class AlertState(val alert: ModelAlert?, val error: Error?) : NotificationState()
    class MessageState(val messageId: Int?) : NotificationState()
}
