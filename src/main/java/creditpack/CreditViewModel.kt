/*
 * Holds the credit selection for a picker screen. selectCredit updates a state flow from which the
 * list items and enabled flag are derived, and validate tracks an analytics event, then emits the
 * chosen option as a UI event. The nested factory supplies fixed arguments plus registry
 * translations and tracker.
 */
package creditpack

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.codes.FieldCode
import app.repos.AppRegistry
import app.repository.TranslationRepository
import events.AnalyticsTracker
import eu.fenrifen.mbd.backend.models.options.ModelOptionCredit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class CreditViewModel(
    val tile: String,
    val currentCreditsLabel: String,
    private val creditOptions: List<ModelOptionCredit>, // full list of displayed credit options
    credit: ModelOptionCredit?,
    translationRepo: TranslationRepository,
    private val analyticsService: AnalyticsTracker
) : ViewModel() {

    /**
     * One-shot results for the screen: a chosen option after validation, or CreditNone from
     * requestReload.
     */
    sealed class CreditEvent {
        class CreditSelected(val creditOption: ModelOptionCredit) : CreditEvent()
        object CreditNone : CreditEvent()
    }
    // flow for UI events that must be addressed
    private val events = MutableSharedFlow<CreditEvent>()
    /**
     * The flow has no replay or buffer, so events emitted while nothing collects are dropped.
     */
    val uiEvents = events.asSharedFlow()

    private val selectedCredit = MutableStateFlow<ModelOptionCredit?>(credit)
    /**
     * Re-derived on each selection change by matching ids: with options 1, 2, 3 and selection 2
     * the flags are false, true, false; a null selection leaves all false.
     */
    val creditOptionsState = selectedCredit.map { selected ->
        creditOptions.map {
            CreditPackListItem(it, selected?.id == it.id)
        }
    }
    /**
     * False while nothing is selected, matching validate, which does nothing then.
     */
    val creditEnabled = selectedCredit.map { it != null }


    data class Translations(val validateButton: String)
    val translations = Translations(
        translationRepo.getTranslation(
            FieldCode.AddressPickerKeys.code
        )
    )

    fun requestReload() {
        viewModelScope.launch {
            events.emit(CreditEvent.CreditNone)
        }
    }

    fun selectCredit(optionCredit: ModelOptionCredit) {
        selectedCredit.value = optionCredit
    }

    fun validate() {
        viewModelScope.launch {
            selectedCredit.value?.let {
                // Tracking happens before the emit, so it is recorded even if no collector
                // receives the event.
                analyticsService.track(TrackingHolder.xiti)
                events.emit(CreditEvent.CreditSelected(it))
            }
        }
    }

    class CreditViewModelFactory(
        owner: SavedStateRegistryOwner,
        private val tile: String,
        private val currentCreditsLabel: String,
        private val creditOptions: List<ModelOptionCredit>,
        private val selectedCredit: ModelOptionCredit?
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * The cast holds only when modelClass is CreditViewModel; the SavedStateHandle is not
         * used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            return CreditViewModel(
                tile,
                currentCreditsLabel,
                creditOptions,
                selectedCredit,
                AppRegistry.instance.repos.translations,
                AppRegistry.instance.services.network()
            ) as T
        }
    }
}
