package alerts

import eu.fenrifen.mbd.backend.models.ModelAlertsResults

/**
 * The overall state of the loaded alerts.
 */
sealed class AlertState {
    /**
     * No alerts loaded.
     */
    object Empty: AlertState()
    class Success(val result: ModelAlertsResults): AlertState()
    /**
     * The error is not kept as a property.
     */
    class Failure(error: Error?): AlertState()
}
