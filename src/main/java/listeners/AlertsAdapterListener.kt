/*
 * isAlertSelected is the only query and answers for a row position; the other three report taps,
 * and applyFilters may receive null filters.
 */
package listeners

import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.ModelFilter

/** What a row of the alerts list reports: open its search, edit it, tick it for deletion. */
interface AlertsAdapterListener {
    fun applyFilters(filters: MutableList<ModelFilter>?)
    fun isAlertSelected(position: Int): Boolean
    fun onAlertToggled(port: Int, index: Int)
    fun onAlertClicked(ad: ModelAlert, index: Int)
}
