/*
 * Each method maps its arguments to an OkHttp Request; nothing is sent from here.
 */
package app.alerts

import eu.fenrifen.core.models.ModelAlert
import okhttp3.Request

/** Builds the requests of the alert routes. */
interface AlertRouteSource {
    fun deleteRoute(alertsToDelete: List<Int>): Request
    fun alertRoute(id: Int): Request
    fun syncRoute(alertsToCreate: List<ModelAlert>): Request
}
