/*
 * Keeps a local ModelAlertsResults cache and mirrors changes to AlertService, reporting each
 * outcome to an optional AlertErrorListener as (value, null) on success or (null, error) on
 * failure. Accept edits only the cache, toggle refreshes the cache from a fetch, removal and
 * dismissal edit the cache before calling the service, and snooze only calls the service.
 */
package app.alerts2

import app.alerts.AlertService
import app.alerts.AlertSyncCallback
import app.alerts.AlertsFetchCallback
import app.alerts.AlertsResultCallback
import app.alerts.DeleteAlertsCallback
import app.network.ApiError
import app.support2.DescriptiveError
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class AlertRepositoryImpl(private val alertService: AlertService) : AlertListener {
    private var alerts = ModelAlertsResults()

    override fun onAlertAccepted(alert: ModelAlert, callback: AlertErrorListener?) {
        // Matches by id, so the passed alert replaces the stored one with the same id; no service
        // call is made.
        val index = alerts.alerts.indexOfFirst { it.id == alert.id }

        if (index == -1) {
            callback?.onSnoozeError(null, DescriptiveError("Failed to find alert with id ${alert.id}"))
            return
        }

        alerts.alerts[index] = alert

        callback?.onSnoozeError(alert, null)
    }

    override fun onAlertToggled(enabled: Boolean, callback: AlertErrorListener?) {
        // When disabled, the cached alerts are reported at once and the fetch below still runs, so
        // the listener can be called twice.
        if (!enabled) {
            callback?.onAlertsLoadError(alerts, null)
        }

        alertService.fetchAlerts(callback = AlertsFetchCallback { results: ModelAlertsResults?, error: Error? ->
            if (results != null && error == null) {
                if (alerts != results) {
                    alerts = results
                }

                callback?.onAlertsLoadError(results, null)
            } else {
                callback?.onAlertsLoadError(null, error)
            }
        })
    }

    override fun onAlertsRemoved(ids: List<Int>, callback: AlertErrorListener?) {
        for (id in ids) {
            // Removal from the cache happens before the service call and stays whatever the call
            // returns.
            alerts.alerts.removeAll { it.id == id }
        }

        alertService.deleteAlerts(ids, DeleteAlertsCallback { deleted: List<Int>?, error: Error? ->
            if (deleted == null && (error !is ApiError.HttpError || error.statusCode != 204)) {
                callback?.onRemoveError(null, error)
            } else {
                callback?.onRemoveError(deleted, null)
            }
        })
    }

    override fun onAlertDismissed(alert: ModelAlert, callback: AlertErrorListener?) {
        alerts.alerts.add(alert)

        alertService.createAlert(alert, AlertSyncCallback { data: ModelAlertsResults?, error: Error? ->
            if (data != null && error == null) {
                callback?.onAcceptError(alert, null)
            } else {
                callback?.onAcceptError(null, error)
            }
        })
    }

    override fun onAlertSnoozed(alert: ModelAlert, callback: AlertErrorListener?) {
        alertService.submitAlert(alert, AlertsResultCallback { result: ModelAlertsResults?, error: Error? ->
            if (result != null && error == null) {
                callback?.onDismissError(alert, null)
            } else {
                callback?.onDismissError(null, error)
            }
        })
    }
}
