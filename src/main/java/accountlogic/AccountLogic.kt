/*
 * Declares the contract for the account screen's logic: implementers supply the nine abstract
 * operations. init, buildFilters and publish are default methods that forward to onLoadStarted,
 * getStickyBarOptions and renew with the same arguments.
 */
package accountlogic

import app.classifieds.state.FilterAction
import app.classifieds.state.PagingParams
import app.parameter.FieldValue
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

/**
 * What the account screen asks of its logic (ClassifiedActionsPresenter): load the ad types, act
 * on the selected ads, renew, delete, move ads to another address and activate options. The screen
 * calls some of these as init, buildFilters and publish.
 */
interface AccountLogic {
    fun hasSelection(selectedClassifieds: Collection<ModelMyClassified>): Boolean
    fun getStickyBarOptions(selectedClassifieds: Collection<ModelMyClassified>, multiSelectedStickyBarOptions: List<String>): List<FilterAction>
    /**
     * filterExpanded, selectedAd and filterMap may each be null. The map is a LinkedHashMap, so
     * implementers see the filters in insertion order.
     */
    fun onStickyOptionSelected(option: FilterAction, selectedClassifieds: Collection<ModelMyClassified>, filterExpanded: Boolean?, selectedAd: String?, filterMap: LinkedHashMap<ModelFilter, FieldValue>?)
    fun boost(classifiedId: Int)
    fun renew(modelRenewQuery: PagingParams)
    /**
     * The ids are lists, so one call can move several ads and name several account users at once.
     */
    fun editAddress(classifiedIds: List<Int>, addressId: Int, accountUserIds: List<Int>)
    fun activate(model: ModelActivateOptionsQuery)
    fun deleteClassified(classifiedId: Int)
    fun onLoadStarted()

    /**
     * Overriding onLoadStarted also changes init, since init only forwards to it.
     */
    fun init() = onLoadStarted()
    fun buildFilters(selectedClassifieds: Collection<ModelMyClassified>, multiSelectedStickyBarOptions: List<String>) =
        getStickyBarOptions(selectedClassifieds, multiSelectedStickyBarOptions)
    fun publish(modelRenewQuery: PagingParams) = renew(modelRenewQuery)
}
