/*
 * Adapts a lambda to the ClassifiedTypesRepository listener, forwarding the fetched results and
 * error and ignoring the service argument.
 */
package app.alerts

import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class AlertsFetchCallback(
    private val callback: (ModelAlertsResults?, Error?) -> Unit
) : ClassifiedTypesRepository {
    override fun onResult(service: AlertService, item: ModelAlertsResults?, error: Error?) {
        callback(item, error)
    }
}
