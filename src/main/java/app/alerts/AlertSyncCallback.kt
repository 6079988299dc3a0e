/*
 * Adapts a lambda to the CurrencyRepository listener, passing the sync result and error through
 * and ignoring the service.
 */
package app.alerts

import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class AlertSyncCallback(
    private val callback: (ModelAlertsResults?, Error?) -> Unit
) : CurrencyRepository {
    override fun onResult(service: AlertService, item: ModelAlertsResults?, error: Error?) {
        callback(item, error)
    }
}
