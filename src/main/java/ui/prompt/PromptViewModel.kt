/*
 * Holds the prompt's fixed texts and turns button presses into one-off events for the fragment.
 * The factory passes its constructor strings straight into the view model, and both emit methods
 * launch in viewModelScope and emit on a shared flow that the fragment collects.
 */
package ui.prompt

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PromptViewModel(
    title: String,
    subTitle: String,
    ctaTitle: String
) : ViewModel() {

    /**
     * Created with no replay and no buffer: if no collector is active the emitted event is
     * dropped, and with a collector emit suspends until the event is taken.
     */
    private val events: MutableSharedFlow<Event> = MutableSharedFlow()
    val eventFlow: SharedFlow<Event> = events.asSharedFlow()

    val uiState: UiState =
        UiState(
            title = title,
            subTitle = subTitle,
            ctaTitle = ctaTitle
        )

    fun emitCancel() {
        viewModelScope.launch { events.emit(Event.SubmitEvent) }
    }

    fun emitConfirm() {
        viewModelScope.launch { events.emit(Event.SubmitEvent) }
    }

    sealed class Event {
        object SubmitEvent : Event()
    }

    data class UiState(
        val title: String,
        val subTitle: String,
        val ctaTitle: String
    ) {
        override fun toString(): String {
            return "UIState(title=$title, subTitle=$subTitle, ctaTitle=$ctaTitle)"
        }
    }

    class UiStateFactory(
        owner: SavedStateRegistryOwner,
        private val title: String,
        private val subTitle: String,
        private val ctaTitle: String,
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle,
        ): T {
            // The cast is unchecked because the factory returns a PromptViewModel whatever
            // modelClass is requested; the SavedStateHandle is not used.
            @Suppress("UNCHECKED_CAST")
            return PromptViewModel(
                title = title,
                subTitle = subTitle,
                ctaTitle = ctaTitle
            ) as T
        }
    }
}
