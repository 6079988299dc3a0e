/*
 * Each interface is the callback of one AlertService call and keeps the name given here. Each one
 * receives the service that answered, the result or null, and an Error or null.
 */
package app.alerts

import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults

/** Result of deleteAlerts: the ids that were sent. */
interface FragmentNavigator {
    fun onResult(service: AlertService, item: List<Int>?, error: Error?)
}

/** Result of getAlert. */
interface AlertListener {
    fun onAlertLoaded(service: AlertService, alert: ModelAlert?, error: Error?)
}

/** Result of createAlert. */
interface CurrencyRepository {
    /**
     * CurrencyRepository, ClassifiedTypesRepository and ParameterFieldView have the same
     * signature, so a class implementing all three serves all three calls with a single onResult.
     */
    fun onResult(service: AlertService, item: ModelAlertsResults?, error: Error?)
}

/** Result of fetchAlerts. */
interface ClassifiedTypesRepository {
    fun onResult(service: AlertService, item: ModelAlertsResults?, error: Error?)
}

/** Result of submitAlert. */
interface ParameterFieldView {
    fun onResult(service: AlertService, item: ModelAlertsResults?, error: Error?)
}
