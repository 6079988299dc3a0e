/*
 * Forwards alert load, delete and frequency requests to an AlertListener, passing itself as the
 * AlertErrorListener, and turns the results it receives into AlertState values for its listener. A
 * successful delete starts a silent reload instead of reporting a state of its own, while accept
 * and dismiss results are ignored.
 */
package alerts

import app.alerts2.AlertErrorListener
import app.alerts2.AlertListener
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults
import app.support2.Defaults
import app.support2.weak
import app.alerts3.AlertsViewModel

/**
 * A presenter that handles the logic of modifying the saved alerts.
 *
 *
 * The presenter doesn't do the actual work, but delegates it
 * to the alert controller.
 */
class AlertPresenter(
    alertsViewModel: AlertsViewModel?, private val alertController: AlertListener
): AlertErrorListener {

    /**
     * Receives every AlertState the presenter produces; while it is null, results are dropped.
     */
    var listener by weak<OptionSelectionListener?>()

    fun fetchAlerts(isSilentLoading: Boolean = false) {
        alertController.onAlertToggled(isSilentLoading, this)
    }

    fun deleteAlerts(alerts: List<Int>) {
        alertController.onAlertsRemoved(alerts, this)
    }

    fun changeFrequency(alert: ModelAlert, newFrequency: AlertFrequency) {
        alertController.onAlertAccepted(alert.withFrequency(newFrequency), this)
    }

    override fun onAlertsLoadError(results: ModelAlertsResults?, e: Error?) {
        // Only a non-null result with no error counts as success; a null result with a null error
        // becomes Failure(Defaults.defaultError).
        if (results != null && e == null) {
            listener?.onSelectionChanged(this, AlertState.Success(results))
            return
        }
        listener?.onSelectionChanged(this, AlertState.Failure(e ?: Defaults.defaultError))
    }

    override fun onRemoveError(selectedAlerts: List<Int>?, e: Error?) {
        if (selectedAlerts != null && e == null) {
            // A successful delete reloads the list silently rather than sending a state.
            fetchAlerts(isSilentLoading = true)
            return
        }
        listener?.onSelectionChanged(this, AlertState.Failure(e ?: Defaults.defaultError))
    }

    override fun onAcceptError(alert: ModelAlert?, e: Error?) {}

    override fun onSnoozeError(alert: ModelAlert?, e: Error?) {
        if (alert != null && e == null) {
            return
        }
        // Unlike the other handlers, e is passed without the default, so this Failure can hold
        // null.
        listener?.onSelectionChanged(this, AlertState.Failure(e))
    }

    override fun onDismissError(alert: ModelAlert?, e: Error?) {}
}
