/*
 * Drives a screen where the user picks carriers for a company. loadItems fetches the list and
 * marks every selectable item as selected. On success it publishes the list as a Loaded effect; on
 * failure it publishes Empty and sets a retry flag. toggleSelection flips one id by list position,
 * and hasSelection and selectionCount follow selectedIdsLiveData. submit saves the selected ids,
 * while confirm runs a separate confirmation call with the session's user and account; both report
 * results as one-shot actions built from translated texts. The loading flag is set synchronously
 * before each call and cleared with postValue in the callbacks.
 */
package app.shipping.quotationselection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.analytics.ProfileUpdatedEvent
import app.analytics.ScreenViewedEvent
import app.classifieds.state.CarrierItem
import app.codes.FieldCode
import app.root.AppContainer
import app.di2.AdUseCases
import app.navigation.Event
import app.repos.AppComponent
import app.util.Pair2
import events.EventDispatcher
import java.util.Locale

class TransporterViewModel(
    private val companyId: Int,
    private val useCases: AdUseCases,
    private val repos: AppComponent,
    private val analytics: EventDispatcher
) : ViewModel() {

    /**
     * The last successfully loaded list; toggleSelection reads positions from it, so it must match
     * what the screen shows.
     */
    private var items: List<CarrierItem> = emptyList()
    private val selectedIds = mutableListOf<Int>()
    /**
     * Holds the same list instance as selectedIds, so each postValue re-delivers that mutated list
     * rather than a snapshot.
     */
    private val selectedIdsLiveData = MutableLiveData<List<Int>>(selectedIds)

    /**
     * Both derived values are recomputed whenever selectedIdsLiveData is posted, e.g. ids [3, 5]
     * give true and 2.
     */
    val hasSelection: LiveData<Boolean> = Transformations.map(selectedIdsLiveData) { it.isNotEmpty() }
    val selectionCount: LiveData<Int> = Transformations.map(selectedIdsLiveData) { it.size }

    private val loading = MutableLiveData(false)
    val loadingState: LiveData<Boolean> get() = loading

    private val showRetry = MutableLiveData(false)
    val showRetryState: LiveData<Boolean> get() = showRetry

    private val navigationEvent = MutableLiveData<Pair2<TransporterEffect>>()
    val navigationEvents: LiveData<Pair2<TransporterEffect>> get() = navigationEvent

    private val actionState = MutableLiveData<Event<TransporterAction>>()
    val actionStates: LiveData<Event<TransporterAction>> get()  = actionState

    init {
        analytics.dispatchEvent(ScreenViewedEvent)
    }

    // Carries the previously posted effect together with the new one.
    private fun postNavigation(effect: TransporterEffect) {
        // Before any effect has been posted the first slot is null, so the first load yields
        // (null, Loaded).
        navigationEvent.postValue(Pair2(navigationEvents.value?.second, effect))
    }

    private fun proceed() {
        val userId = repos.userData().session?.mainUser?.userID
        val accountId = repos.userData().session?.selectedAccount?.account?.id
        // If either id is missing, no request is made and the screen gets the default error.
        if (userId == null || accountId == null) {
            loading.postValue(false)
            showDefaultError()
            return
        }
        // Set directly rather than posted, so observers see loading before the asynchronous call
        // starts.
        if (loadingState.value != true) loading.value = true
        useCases.confirmTransporters.execute(companyId, accountId, userId) { result ->
            result.onSuccess {
                loading.postValue(false)
                showTitledMessage(it.message)
            }
            result.onFailure {
                loading.postValue(false)
                showDefaultError()
            }
        }
    }

    private fun showTitledMessage(text: String) {
        actionState.postValue(
            Event(
                TransporterAction.Message(
                    title = repos.translations.translate(FieldCode.Code29564.code),
                    text = text,
                    positiveLabel = repos.translations.translate(FieldCode.Code29925.code).uppercase(Locale.getDefault())
                )
            )
        )
    }

    private fun showDefaultError() {
        actionState.postValue(
            Event(
                TransporterAction.ErrorContent(
                    title = repos.translations.translate(FieldCode.Code408.code),
                    text = repos.translations.translate(FieldCode.Code82869.code),
                    positiveLabel = repos.translations.translate(FieldCode.Code1600.code)
                )
            )
        )
    }

    fun loadItems() {
        if (loadingState.value != true) loading.value = true
        // On failure, items and the current selection keep their previous values.
        useCases.loadTransporters.execute(repos, companyId) { result ->
            result.onSuccess { list ->
                loading.postValue(false)
                showRetry.postValue(false)
                // Selectable items are appended on every successful load unless already selected,
                // so a retry after success does not add the same id twice.
                list.forEach {
                    // Example: a first load with selectable ids 3 and 5 gives [3, 5]; if 5 is then
                    // deselected and a retry succeeds, 5 is selected again.
                    if (it is CarrierItem.Selectable && !selectedIds.contains(it.id)) selectedIds.add(it.id)
                }
                selectedIdsLiveData.postValue(selectedIds)
                items = list
                postNavigation(TransporterEffect.Loaded(list))
            }
            result.onFailure {
                loading.postValue(false)
                showRetry.postValue(true)
                postNavigation(TransporterEffect.Empty)
            }
        }
    }

    fun retry() {
        loadItems()
    }

    fun toggleSelection(position: Int) {
        // An out-of-range position or a non-selectable row is ignored instead of throwing.
        val selectable = items.getOrNull(position) as? CarrierItem.Selectable ?: return
        val id = selectable.id
        // Removes by value, not by index, because the argument is the element.
        if (selectedIds.contains(id)) selectedIds.remove(id) else selectedIds.add(id)
        selectedIdsLiveData.postValue(selectedIds)
    }

    fun confirm() {
        // Does not use the current selection; only the session and companyId are sent.
        proceed()
    }

    fun submit() {
        // With nothing selected, returns without setting loading or calling the use case.
        if (selectedIds.isEmpty()) return
        if (loadingState.value != true) loading.value = true
        useCases.saveTransporters.execute(companyId, selectedIds) { result ->
            result.onSuccess {
                // The analytics event is sent only on a successful save.
                analytics.dispatchEvent(ProfileUpdatedEvent)
                loading.postValue(false)
                // When isInfo is false, the server message is shown; otherwise a translated info
                // text is shown instead.
                if (!it.isInfo) {
                    showTitledMessage(it.message)
                } else {
                    actionState.postValue(
                        Event(
                            TransporterAction.Info(
                                text = repos.translations.translate(FieldCode.Code30265.code)
                                    .replace("<br/><br/>", "\n")
                                    .replace("<br/>", "")
                            )
                        )
                    )
                }
            }
            result.onFailure {
                loading.postValue(false)
                showDefaultError()
            }
        }
    }

    /**
     * Only companyId is required; the other dependencies default to the shared container.
     */
    class Factory(
        private val companyId: Int,
        private val useCases: AdUseCases = AppContainer.useCases,
        private val repos: AppComponent = AppContainer.repos,
        private val analytics: EventDispatcher = AppContainer.analytics.eventDispatcher
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other requested class causes an IllegalArgumentException.
            if (modelClass.isAssignableFrom(TransporterViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return TransporterViewModel(companyId, useCases, repos, analytics) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
