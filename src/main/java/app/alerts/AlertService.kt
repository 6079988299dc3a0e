/*
 * Declares five alert calls that take int ids or a ModelAlert; every callback parameter is
 * nullable, so a caller may start any call without one.
 */
package app.alerts

import eu.fenrifen.core.models.ModelAlert

/**
 * The saved-search (alert) calls to the backend; each result goes back to the callback with the
 * service that produced it.
 */
interface AlertService {
    fun deleteAlerts(alerts: List<Int>, callback: FragmentNavigator?)
    fun getAlert(id: Int, callback: AlertListener?)
    fun createAlert(alert: ModelAlert, callback: CurrencyRepository?)
    fun fetchAlerts(callback: ClassifiedTypesRepository?)
    fun submitAlert(alert: ModelAlert, callback: ParameterFieldView?)
}
