/*
 * Adapts a lambda to the ParameterFieldView listener, forwarding the submit results and error and
 * ignoring the service argument.
 */
package app.alerts

import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class AlertsResultCallback(
    private val callback: (ModelAlertsResults?, Error?) -> Unit
) : ParameterFieldView {
    override fun onResult(service: AlertService, item: ModelAlertsResults?, error: Error?) {
        callback(item, error)
    }
}
