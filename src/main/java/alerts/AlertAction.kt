package alerts

import eu.fenrifen.core.models.ModelAlert
import app.classifieds.state.NotificationsState

/**
 * Any single action/event that can occur for an alert.
 */
sealed class AlertAction {
    /**
     * Carries the alert after a change.
     */
    class Updated(val model: ModelAlert): AlertAction()
    /**
     * The error is not kept as a property.
     */
    class Failure(error: Error?): AlertAction()
    /**
     * Asks for the alerts to be loaded again.
     */
    object Refresh: AlertAction()
    class Notifications(val modelNotifications: NotificationsState): AlertAction()
}
