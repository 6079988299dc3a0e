/*
 * Sealed set of screen outcomes: an alert, a notifications state, an error, or nothing. Only
 * NotificationsResult keeps its argument as a property.
 */
package app.state

import app.classifieds.state.NotificationsState
import eu.fenrifen.core.models.ModelAlert

sealed class ScreenResult {

    class AlertResult(model: ModelAlert) : ScreenResult()

    class NotificationsResult(val modelNotifications: NotificationsState) : ScreenResult()

    class ErrorResult(e: Error?) : ScreenResult()

    object EmptyResult : ScreenResult()
}
