/*
 * Holds the alerts screen's selection state outside the view: the alert last opened for editing
 * and the selected row positions.
 */
package app.alerts3

import androidx.lifecycle.ViewModel
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class AlertsViewModel : ViewModel() {

    private var selectedAlert: ModelAlert? = null

    private var selectedPositions: MutableList<Int> = mutableListOf()

    fun getSelectedAlert(): ModelAlert? {
        return selectedAlert
    }

    /**
     * Returns the live list, not a copy; callers toggle positions on it directly.
     */
    fun getSelectedPositions(): MutableList<Int> {
        return selectedPositions
    }

    fun onResultsLoaded(results: ModelAlertsResults?) {

    }

    fun setSelectedAlert(modelAlert: ModelAlert?) {
        selectedAlert = modelAlert
    }

    fun setSelectedPositions(positions: MutableList<Int>) {
        selectedPositions = positions
    }
}
