/*
 * Turns alert operations into requests from the route source and runs them through DataLoader, or
 * through ApiClient.loadObject where a typed model is parsed. Each result is passed to the
 * optional listener together with this service; a null listener means the result is dropped.
 * createAlert and submitAlert both send a one-element sync list. fetchAlerts sends an empty sync.
 */
package app.alerts

import app.network.ApiClient
import app.network.DataLoader
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class AlertService2(
    private val routeProvider: AlertRouteSource,
    private val dataLoader: DataLoader
) : AlertService {

    /**
     * The listener receives the same ids that were passed in, not anything parsed from the
     * response; only the error comes from the load.
     */
    override fun deleteAlerts(alerts: List<Int>, callback: FragmentNavigator?) {
        val request = routeProvider.deleteRoute(alerts)
        dataLoader.load(request) { _, error ->
            callback?.onResult(this, alerts, error)
        }
    }

    override fun getAlert(id: Int, callback: AlertListener?) {
        val request = routeProvider.alertRoute(id)
        ApiClient.loadObject(dataLoader, request, ModelAlert::class.java) { model, error ->
            callback?.onAlertLoaded(this, model, error)
        }
    }

    override fun createAlert(alert: ModelAlert, callback: CurrencyRepository?) {
        val alerts = listOf(alert)
        val request = routeProvider.syncRoute(alerts)
        ApiClient.loadObject(dataLoader, request, ModelAlertsResults::class.java) { model, error ->
            callback?.onResult(this, model, error)
        }
    }

    /**
     * Syncing an empty list creates nothing and returns the current alerts as ModelAlertsResults.
     */
    override fun fetchAlerts(callback: ClassifiedTypesRepository?) {
        val request = routeProvider.syncRoute(emptyList())
        ApiClient.loadObject(dataLoader, request, ModelAlertsResults::class.java) { model, error ->
            callback?.onResult(this, model, error)
        }
    }

    override fun submitAlert(alert: ModelAlert, callback: ParameterFieldView?) {
        val alerts = listOf(alert)
        val request = routeProvider.syncRoute(alerts)
        ApiClient.loadObject(dataLoader, request, ModelAlertsResults::class.java) { model, error ->
            callback?.onResult(this, model, error)
        }
    }
}
