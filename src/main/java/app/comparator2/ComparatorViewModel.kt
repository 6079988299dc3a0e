/*
 * Runs the comparison screen's state: on creation it fetches ClassifiedsParams through the fetch
 * use case and publishes them in comparatorState, which is combined with the "hide common specs"
 * flag into the UI model. The loading, failure, both dialog values and that flag are backed by the
 * SavedStateHandle, so they survive process recreation, while comparatorState is refetched.
 * Contact and delete flows move through dialog LiveData, and chosen actions leave as one-off
 * ViewEvents. Favorite changes are posted on the NotificationCenter, and onNotification applies
 * such posts by toggling the matching header.
 */
package app.comparator2

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.root.AppContainer
import app.analytics.AdRemovedEvent
import app.analytics.CommonSpecsShownEvent
import app.analytics.ContactDialogShownEvent
import app.analytics.FavoriteAddedEvent
import app.analytics.FavoriteRemovedEvent
import app.analytics.XitiScreenEvent
import app.classifieds.state.ClassifiedsParams
import app.contacts.ContactDescriptor
import app.dealer.DeleteAddressUseCase
import app.dealer.FetchUserUseCase
import favorites.FavoritesController
import favorites.addFavoriteSuspend
import favorites.removeFavoriteSuspend
import app.navigation.Event
import app.notifications2.NotificationCenter
import app.notifications2.NotificationName
import app.ui2.combineWith
import events.EventDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The given coroutineContext runs every launched block; the Factory passes Dispatchers.Main, which
 * keeps the LiveData value assignments inside those blocks on the main thread.
 */
class ComparatorViewModel internal constructor(
    private val favoritesController: FavoritesController,
    private val getComparatorAdsUseCase: FetchUserUseCase,
    private val deleteAdFromComparatorUseCase: DeleteAddressUseCase,
    private val analytics: EventDispatcher,
    private val coroutineContext: CoroutineContext,
    handle: SavedStateHandle
) : ViewModel() {
    sealed class ViewEvent {
        class ActionEvent(val action: Action) : ViewEvent()
    }

    private val _actionEvents = MutableLiveData<Event<ViewEvent>>()
    val actionEvents: LiveData<Event<ViewEvent>>
        get() = _actionEvents
    /**
     * Starts as true, so a progress state shows until the first loadAds finishes.
     */
    private val loading = handle.getLiveData(SAVED_STATE_LOADING_KEY, true)
    val loadingState: LiveData<Boolean>
        get() = loading
    private val failure = handle.getLiveData<Boolean>(SAVED_STATE_FAILURE_KEY, false)
    val failureState: LiveData<Boolean>
        get() = failure
    /**
     * Holds Outcome.Code(id) while a removal waits for confirmation, and Outcome.Empty otherwise.
     */
    private val deleteDialog = handle.getLiveData<Outcome>(SAVED_STATE_SHOW_DELETE_FAVORITE_DIALOG, Outcome.Empty)
    val deleteDialogState: LiveData<Outcome>
        get() = deleteDialog

    private val contactDialog = handle.getLiveData<ActionList>(SAVED_STATE_SHOW_CONTACT_DIALOG, ActionList.Empty)
    val contactDialogAction: LiveData<ActionList>
        get() = contactDialog

    private val hideCommonSpecsChecked: MutableLiveData<Boolean> = handle.getLiveData(SAVED_STATE_HIDE_COMMON_SPECS_IS_CHECKED, false)
    val hideCommonSpecs: LiveData<Boolean> = hideCommonSpecsChecked

    /**
     * Not saved in the handle and null until the first successful load, so empty and specsVisible
     * emit nothing before then.
     */
    private val comparatorState = MutableLiveData<ClassifiedsParams>()

    private val uiState: LiveData<ComparatorUIModel> = combineWith(comparatorState, hideCommonSpecs, StateCombiner)
    val comparatorState1: LiveData<ComparatorUIModel>
        get() = uiState
    val empty: LiveData<Boolean> = comparatorState.map { it.classifieds.classifiedsIds.isEmpty() }
    val specsVisible: LiveData<Boolean> = comparatorState.map { it.classifieds.loaded }

    init {
        loadAds()
    }

    /**
     * The Xiti screen event is sent only while comparatorState is still null, which means on the
     * first successful load and not on reloads after a delete. On an exception, failure becomes
     * true and any earlier params stay shown; the finally block clears loading in both cases.
     */
    private fun loadAds() {
        viewModelScope.launch(coroutineContext) {
            try {
                val params = getComparatorAdsUseCase.fetchUser()
                if (comparatorState.value == null) {
                    params.xiti?.let { analytics.dispatchEvent(XitiScreenEvent(it)) }
                }
                comparatorState.value = params
                failure.value = false
            } catch (e: Exception) {
                failure.value = true
            } finally {
                loading.value = false
            }
        }
    }

    /**
     * Returns without a dialog if there is no data, no header with this id, or no account user
     * with a phone or mobile number. One such user gives a contact action plus a phone action for
     * each non-blank number, for example [ContactsAction, PhoneAction("123")] when only the phone
     * is set. Two or more users give the group and message actions and no phone actions.
     */
    fun showContactDialog(id: Int) {
        val headers = comparatorState.value?.classifieds?.headers
        val header = headers?.values?.find { it.id == id } ?: return
        val contactDescriptor: ContactDescriptor = ContactDescriptor.ContactDescriptorPrimary(id, null, null)
        val contacts = header.accountUsers.filter { it.user.phone != null || it.user.mobile != null }
        if (contacts.isEmpty()) {
            return
        }
        val contactAction = mutableListOf<Action>()
        if (contacts.size == 1) {
            contactAction.add(Action.ContactsAction(contacts, contactDescriptor))
            contacts.first().user.phone?.let { if (it.isNotBlank()) contactAction.add(Action.PhoneAction(it)) }
            contacts.first().user.mobile?.let { if (it.isNotBlank()) contactAction.add(Action.PhoneAction(it)) }
        } else {
            contactAction.add(Action.ContactsGroupAction(contacts, contactDescriptor))
            contactAction.add(Action.ContactsMessageAction(contacts, contactDescriptor))
        }
        contactDialog.value = ActionList.Actions(contactAction)
        analytics.dispatchEvent(ContactDialogShownEvent)
    }

    /**
     * A failed delete is swallowed, so nothing changes on screen. A successful one triggers
     * loadAds without setting loading back to true.
     */
    fun deleteAdFromComparator(id: Int) {
        viewModelScope.launch(coroutineContext) {
            try {
                deleteAdFromComparatorUseCase.deleteAddress(id)
                analytics.dispatchEvent(AdRemovedEvent)
                loadAds()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The dialog is cleared first so it is not shown again once the action has been handed to the
     * view.
     */
    fun emitContactAction(contactAction: Action) {
        contactDialog.value = ActionList.Empty
        _actionEvents.value = app.navigation.Event(ViewEvent.ActionEvent(contactAction))
    }

    fun hideContactDialog() {
        contactDialog.value = ActionList.Empty
    }

    /**
     * Loading is raised before the fetch so the view leaves the failure state straight away.
     */
    fun retry() {
        loading.value = true
        loadAds()
    }

    /**
     * This only adds the id as a favorite, then closes any pending delete dialog and broadcasts
     * the change, which in turn reaches onNotification.
     */
    fun toggleFavorite(id: Int) {
        viewModelScope.launch(coroutineContext) {
            favoritesController.addFavoriteSuspend(id)
            deleteDialog.value = Outcome.Empty
            NotificationCenter.getDefault().post(NotificationName.Favorites, id)
            analytics.dispatchEvent(FavoriteAddedEvent)
        }
    }

    fun hideDeleteDialog() {
        deleteDialog.value = Outcome.Empty
    }

    fun toggleCommonSpecs() {
        // A missing value counts as true. When the flag goes from true to false, for example, the
        // common specs become visible and CommonSpecsShownEvent is sent; going from false to true
        // sends nothing.
        val value = hideCommonSpecs.value ?: true
        hideCommonSpecsChecked.value = !value
        if (value) {
            analytics.dispatchEvent(CommonSpecsShownEvent)
        }
    }

    /**
     * Only Favorites posts carrying an Int id are handled. If toggleHeaderById returns null, the
     * current state is kept.
     */
    fun onNotification(notificationName: NotificationName, info: Any?) {
        if (notificationName !is NotificationName.Favorites) {
            return
        }
        val id = info as? Int ?: return
        val comparator = this.comparatorState.value?.toggleHeaderById(id) ?: return
        this.comparatorState.value = comparator
    }

    /**
     * When the controller reports the header as neither a favorite item nor a contained favorite,
     * it is removed at once and the removal is broadcast. Otherwise Outcome.Code(id) opens the
     * delete dialog for confirmation. An id without a header does nothing.
     */
    fun removeFavorite(id: Int) {
        val headers = comparatorState.value?.classifieds?.headers ?: return
        val header = headers.values.toList().find { it.id == id } ?: return
        if (!favoritesController.isFavoriteItem(header) && !favoritesController.containsFavorite(id)) {
            viewModelScope.launch(coroutineContext) {
                favoritesController.removeFavoriteSuspend(id)
                NotificationCenter.getDefault().post(NotificationName.Favorites, id)
                analytics.dispatchEvent(FavoriteRemovedEvent)
            }
        } else {
            deleteDialog.value = Outcome.Code(id)
        }
    }

    companion object {
        /**
         * Each key names one SavedStateHandle entry, so renaming a key drops the value saved under
         * the old name.
         */
        private const val SAVED_STATE_LOADING_KEY = "ComparatorFragmentViewModel_SAVED_STATE_LOADING_KEY"
        private const val SAVED_STATE_FAILURE_KEY = "ComparatorFragmentViewModel_SAVED_STATE_FAILURE_KEY"
        private const val SAVED_STATE_SHOW_DELETE_FAVORITE_DIALOG = "ComparatorFragmentViewModel_SAVED_STATE_SHOW_DELETE_FAVORITE_DIALOG"
        private const val SAVED_STATE_SHOW_CONTACT_DIALOG = "ComparatorFragmentViewModel_SAVED_STATE_SHOW_CONTACT_DIALOG"
        private const val SAVED_STATE_HIDE_COMMON_SPECS_IS_CHECKED = "ComparatorFragmentViewModel_SAVED_STATE_HIDE_COMMON_SPECS_IS_CHECKED"
    }

    class Factory internal constructor(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * Dependencies come from AppContainer, and the result is cast unchecked to T.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            val container = AppContainer.instance
            return ComparatorViewModel(
                container.favoritesController(),
                AppContainer.useCases().fetchUserUseCase(),
                AppContainer.useCases().deleteAddressUseCase(),
                container.analytics(),
                Dispatchers.Main,
                handle
            ) as T
        }
    }

}

/**
 * Used by combineWith; a flag that is still null is treated as false when building the UI model.
 */
private object StateCombiner : Function2<ClassifiedsParams, Boolean?, ComparatorUIModel> {
    override fun invoke(h: ClassifiedsParams, b: Boolean?): ComparatorUIModel {
        return ComparatorUIModel.create(h, b ?: false)
    }
}
