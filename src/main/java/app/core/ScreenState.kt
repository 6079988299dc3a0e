/*
 * Defines the states a screen view can be put in: singleton markers for idle, dismissed, closed
 * and reset, and data states carrying ids, an ad being edited, address or renew results, filter
 * settings or a message.
 */
package app.core

import app.parameter.FieldValue
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelEditAddressResults
import eu.fenrifen.mbd.backend.models.ModelRenewResults
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified

sealed class ScreenState {
    object IdleState : ScreenState()
    object DismissedState : ScreenState()
    object ClosedState : ScreenState()
    object ResetState : ScreenState()
    data class ClassifiedIdsState(val classifiedIds: List<Int>) : ScreenState()
    data class EditAdState(var ad: ModelEditClassified, val featured: Boolean) : ScreenState()
    data class AddressResultsState(val results: ModelEditAddressResults) : ScreenState()
    data class RenewResultsState(val results: ModelRenewResults) : ScreenState()
    /**
     * filterMap is a LinkedHashMap, so filters keep their insertion order.
     */
    data class FilterState(val classifiedIds: List<Int>, val expanded: Boolean, val type: String, val filterMap: LinkedHashMap<ModelFilter, FieldValue>?) : ScreenState()
    data class MessageState(val message: String? = null) : ScreenState()
}
