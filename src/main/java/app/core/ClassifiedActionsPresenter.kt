/*
 * Turns sticky-bar choices on a user's own classifieds into account and classified service
 * requests, and feeds their outcomes back to the view model as ScreenState actions or TypesState
 * states. Most requests post a MessageState first and pass this presenter as the listener, so
 * answers arrive in the callback overrides, which all reach the view through a nullable reference
 * and do nothing once it is null. Renewal pages itself: each unfinished page that carries a next
 * offset triggers the next renew call. Type loading starts in onLoadStarted, which posts Loading,
 * and ends in onTypesLoaded, which fills in type codes or default details.
 */
package app.core

import accountlogic.AccountLogic as FragmentRequest
import app.account.ClassifiedViewModel
import app.analytics.BackOfficeContactEditEvent as AdCommand
import app.analytics.BackOfficeListEditEvent as EditClassifiedEvent
import app.analytics.BackOfficeListResumeEvent as NotificationSettingsViewModel
import app.analytics.BackOfficeListDeleteEvent as OpenEditorEvent
import app.analytics.BackOfficeListEditOptionsEvent as OptionsEvent
import app.analytics.BackOfficeBulkOptionsEvent as Purpose
import app.analytics.BackOfficeListPauseEvent as RemoveClassifiedEvent
import app.network.ApiError.HttpError
import db.AccountService
import db.ActivateOptionsListener
import db.ContactSellerCallback
import db.DeleteAdCallback
import db.EditAddressListener
import db.OnlineListener
import db.RenewListener
import db.TypesListener
import ad.view.ClassifiedEditCallback
import ad.view.loadForEdit
import app.classified.ClassifiedService
import app.classifieds.state.FilterAction
import app.classifieds.state.PagingParams
import app.classifieds.ui.ClassifiedEditorListener
import app.codes.FieldCode
import app.root.AppContainer
import app.parameter.FieldValue
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressResults
import eu.fenrifen.mbd.backend.models.ModelRenewResults
import eu.fenrifen.mbd.backend.models.MyAdType
import eu.fenrifen.mbd.backend.models.account.ModelClassifiedTypeDetail
import eu.fenrifen.mbd.backend.models.account.ModelTypes
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

/**
 * Presenter for actions on the user's own classifieds; it is its own callback for every
 * account-service request, so results come back through the listener methods below (a deletion's
 * through onDeleteResult).
 */
class ClassifiedActionsPresenter(
    private var view: ClassifiedViewModel? = null,
    private val listener: ClassifiedEditorListener,
    private val accountService: AccountService = AppContainer.services().accountService(),
    private val classifiedService: ClassifiedService = AppContainer.services().classifiedService(),
) : FragmentRequest, TypesListener, DeleteAdCallback, OnlineListener,
    RenewListener, EditAddressListener, ActivateOptionsListener {
    
    override fun hasSelection(selectedClassifieds: Collection<ModelMyClassified>) = selectedClassifieds.isNotEmpty()
    /**
     * More than one selection uses the caller's multi-select option strings; one selection uses
     * that classified's own sticky strings; an empty selection yields an empty list. Strings that
     * FilterAction.fromValue maps to null are dropped.
     */
    override fun getStickyBarOptions(selectedClassifieds: Collection<ModelMyClassified>, multiSelectedStickyBarOptions: List<String>): List<FilterAction> {
        val classified = selectedClassifieds.firstOrNull()
        if (selectedClassifieds.size > 1) {
            return multiSelectedStickyBarOptions.mapNotNull { FilterAction.fromValue(it) }
        } else {
            return classified?.sticky?.mapNotNull { FilterAction.fromValue(it) } ?: emptyList()
        }
    }
    
    override fun onStickyOptionSelected(option: FilterAction, selectedClassifieds: Collection<ModelMyClassified>, filterExpanded: Boolean?, selectedAd: String?, filterMap: LinkedHashMap<ModelFilter, FieldValue>?) {
        // Exactly one selection takes the single-classified actions; an empty or multiple
        // selection falls to the else branch, where an empty selection still publishes an empty id
        // list for ContactsAction or OptionsAction.
        if (selectedClassifieds.size == 1) {
            // A classified without an id ends handling here, with no analytics event tracked.
            val classifiedId = selectedClassifieds.firstOrNull()?.id ?: return
            when (option) {
                is FilterAction.EditAction -> {
                    AppContainer.services().analytics().track(EditClassifiedEvent)
                    // The false flag travels into EditAdState, which is how the view tells a plain
                    // edit from the options edit below, which passes true.
                    editClassified(classifiedId, false)
                }
                
                is FilterAction.DeleteAction -> {
                    AppContainer.services().analytics().track(OpenEditorEvent)
                    // This branch makes no service call; it only hands the id to the listener's
                    // onOpenEditor.
                    openEditor(classifiedId)
                }
                
                is FilterAction.OnlineAction -> {
                    AppContainer.services().analytics().track(NotificationSettingsViewModel)
                    boost(classifiedId)
                }

                is FilterAction.OfflineAction -> {
                    AppContainer.services().analytics().track(RemoveClassifiedEvent)
                    removeClassified(classifiedId)
                }

                is FilterAction.OptionsAction -> {
                    AppContainer.services().analytics().track(OptionsEvent)
                    editClassified(classifiedId, true)
                }

                else -> {}
            }
        } else {
            // Classifieds without an id are skipped, so the id list can be shorter than the
            // selection.
            val ids = selectedClassifieds.mapNotNull { it.id }
            when (option) {
                is FilterAction.ContactsAction -> {
                    AppContainer.services().analytics().track(AdCommand)
                    publishIds(ids)
                }
                
                is FilterAction.OptionsAction -> {
                    AppContainer.services().analytics().track(Purpose)
                    // Null expansion and selected-ad values are replaced with defaults before
                    // being published, so FilterState always gets non-null values for them.
                    publishFilteredIds(ids, filterExpanded ?: false, selectedAd ?: "", filterMap)
                }
                
                else -> {}
            }
        }
    }
    /**
     * The MessageState is posted before the request so the view can show progress while takeOnline
     * runs; the outcome returns through this presenter's listener methods.
     */
    override fun boost(classifiedId: Int) {
        view?.postAction(ScreenState.MessageState())
        accountService.takeOnline(classifiedId, this)
    }

    override fun renew(modelRenewQuery: PagingParams) {
        // Skipping the message when a MessageState is already current keeps page requests chained
        // from onRenewed from posting the message again for each page.
        if (view?.actions?.value?.peekContent() !is ScreenState.MessageState) {
            val translation =
                AppContainer.appData().translations().translate(FieldCode.Code57822.code)
            view?.postAction(ScreenState.MessageState(translation))
        }
        accountService.renew(modelRenewQuery, this)
    }

    /**
     * Any error or missing results ends renewal with Failure. Otherwise done and the paging fields
     * pick the path: for example done=false, nextOffset=20, statusIndex=1 requests the next page
     * with offset 20 and status index 1, and done=true posts the results.
     */
    override fun onRenewed(service: AccountService, results: ModelRenewResults?, e: Error?) {
        if (e != null || results == null) {
            view?.postState(TypesState.Failure(e))
            return
        }

        val nextOffSet = results.nextOffset
        val offsetStatus = results.statusIndex
        val done = results.done

        if (done == false && nextOffSet != null && offsetStatus != null) {
            renew(PagingParams(offset = nextOffSet, statusIndex = offsetStatus))
        } else if (done == true) {
            view?.postAction(ScreenState.RenewResultsState(results))
        } else {
            // Reached when done is null, or when done is false but a paging field is missing; e is
            // null here, so the Failure carries no error.
            view?.postState(TypesState.Failure(e))
        }
    }

    override fun onTypesLoaded(
        service: AccountService,
        types: ModelTypes?,
        e: Error?
    ) {
        // A null types model is treated like an error, so Failure can carry a null error.
        if (e != null || types == null) view?.postState(TypesState.Failure(e))
        else view?.postState(TypesState.Loaded(buildTypeDetails(types)))
    }

    override fun editAddress(
        classifiedIds: List<Int>, addressId: Int,
        accountUserIds: List<Int>
    ) {
        view?.postAction(ScreenState.MessageState())
        // The three lists go into the query unchanged, in the order the caller passed them.
        val query =
            ModelEditAddressQuery(classifiedIds, addressId, accountUserIds)
        accountService.editAddress(query, this)
    }

    /**
     * This overload carries ModelEditAddressResults; a missing result is treated like an error.
     */
    override fun onResult(
        service: AccountService,
        results: ModelEditAddressResults?,
        e: Error?
    ) {
        if (e != null || results == null) {
            view?.postState(TypesState.Failure(e))
            return
        }

        view?.postAction(ScreenState.AddressResultsState(results))
    }

    override fun activate(model: ModelActivateOptionsQuery) {
        view?.postAction(ScreenState.MessageState())
        accountService.activateOptions(model, this)
    }

    /**
     * This overload carries no results; success is shown by closing with ClosedState.
     */
    override fun onResult(service: AccountService, e: Error?) {
        if (e != null) {
            view?.postState(TypesState.Failure(e))
        } else {
            view?.postAction(ScreenState.ClosedState)
        }
    }

    /**
     * Mutates the passed model: each present detail gets its typeCode, then the present ones are
     * collected in fixed order Direct, Research, Auction, Location. If only the auction detail
     * exists, the result is one detail with typeCode Auction.
     */
    private fun buildTypeDetails(types: ModelTypes): List<ModelClassifiedTypeDetail> {
        types.types?.classifiedDirect?.typeCode = MyAdType.Direct
        types.types?.classifiedResearch?.typeCode = MyAdType.Research
        types.types?.classifiedAuction?.typeCode = MyAdType.Auction
        types.types?.classifiedLocation?.typeCode = MyAdType.Location

        val typesList = listOf(
            types.types?.classifiedDirect,
            types.types?.classifiedResearch,
            types.types?.classifiedAuction,
            types.types?.classifiedLocation,
        ).filterNotNull()

        // With no details at all, four default details are returned in a different order:
        // Research, Location, Direct, Auction.
        if (typesList.isEmpty()) {
            val noTypes = listOf(
                ModelClassifiedTypeDetail.getResearchDetail(),
                ModelClassifiedTypeDetail.getLocationDetail(),
                ModelClassifiedTypeDetail.getDirectDetail(),
                ModelClassifiedTypeDetail.getAuctionDetail()
            )

            return noTypes
        }

        return typesList
    }
    
    private fun publishIds(classifiedIds: List<Int>) {
        view?.postAction(ScreenState.ClassifiedIdsState(classifiedIds))
    }
    
    private fun publishFilteredIds(
        classifiedIds: List<Int>,
        filterExpanded: Boolean,
        selectedAd: String,
        filterMap: LinkedHashMap<ModelFilter, FieldValue>?
    ) {
        view?.postAction(ScreenState.FilterState(classifiedIds, filterExpanded, selectedAd, filterMap))
    }

    override fun deleteClassified(classifiedId: Int) {
        view?.postAction(app.core.ScreenState.MessageState())
        // The callback wraps onDeleteResult, so the outcome of this deletion is handled there, not
        // in onDeleted.
        accountService.deleteClassified(classifiedId, ContactSellerCallback(::onDeleteResult))
    }

    override fun onLoadStarted() {
        view?.postState(TypesState.Loading)
        // Loading is posted before the request so the view shows progress; the answer arrives in
        // onTypesLoaded.
        accountService.loadTypes(this)
    }

    fun onDeleteResult(service: AccountService, e: Error?) {
        if (e != null) {
            // An HttpError with status 204 is treated the same as no error and dismisses.
            if (e is HttpError && e.statusCode == 204) {
                view?.postAction(ScreenState.DismissedState)
                return
            }
            view?.postState(TypesState.Failure(e))
            return
        }

        view?.postAction(ScreenState.DismissedState)
    }

    override fun onDeleted(service: AccountService, e: Error?) {
        if (e != null) {
            // As in onDeleteResult, status 204 counts as success, but here the screen is reset
            // instead of dismissed.
            if (e is HttpError && e.statusCode == 204) {
                view?.postAction(ScreenState.ResetState)
                return
            }

            view?.postState(TypesState.Failure(e))
            return
        }

        view?.postAction(ScreenState.ResetState)
    }
    
    private fun removeClassified(classifiedId: Int) {
        view?.postAction(app.core.ScreenState.MessageState())
        accountService.takeOffline(classifiedId, this)
    }
    
    private fun openEditor(classifiedId: Int) {
        listener.onOpenEditor(classifiedId)
    }
    
    private fun editClassified(classifiedId: Int, options: Boolean) {
        // The anonymous callback captures options, so the flag survives the asynchronous load;
        // success needs both a null error and a non-null classified.
        val callback = object : ClassifiedEditCallback {
            override fun onResult(service: ClassifiedService, classified: ModelEditClassified?, e: Error?) {
                if (e == null && classified != null) {
                    view?.postAction(ScreenState.EditAdState(classified, options))
                } else {
                    view?.postState(TypesState.Failure(e))
                }
            }
        }
        classifiedService.loadForEdit(classifiedId, callback)
    }
    
    override fun onOnline(service: AccountService, e: Error?) {
        if (e != null) {
            // Status 204 is treated as success, giving IdleState like a null error.
            if (e is HttpError && e.statusCode == 204) {
                view?.postAction(ScreenState.IdleState)
                return
            }
            view?.postState(TypesState.Failure(e))
            return
        }
        view?.postAction(ScreenState.IdleState)
    }
}
