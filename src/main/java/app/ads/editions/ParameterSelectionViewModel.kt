package app.ads.editions

import android.os.Parcelable
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.catalog.SelectionListener
import app.forms.SelectableItem
import app.option.OptionProperty
import app.option.OptionValue
import app.option.createOptionValue
import eu.fenrifen.mbd.backend.models.OptionPropertyType
import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemsParameter
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

class ParameterSelectionViewModel(
    val modelOption: ModelOption,
    val index: Int,
    var selections: LinkedHashMap<OptionProperty, OptionValue>?,
) : ViewModel(), SelectionListener {

    /** The option whose items and properties are being chosen. */
    val option: ModelOption get() = modelOption

    /**
     * With no replay, events emitted while nothing collects are lost; the one-slot buffer with
     * DROP_OLDEST means emit never suspends, and a slow collector loses the oldest pending event.
     */
    private val _events = MutableSharedFlow<Event>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val eventFlow: SharedFlow<Event> = _events.asSharedFlow()

    // The parameter whose list items are being selected; cleared once the selection ends.
    private var selectedParameter: OptionProperty? = null

    /**
     * Declared before the init block because initializers run in textual order, and init reads
     * this list. The synthetic items parameter always comes first, followed by the option's own
     * properties.
     */
    val parameters = buildParameters()

    init {
        // A map handed in by the caller is filled in place, so the caller sees the defaults too,
        // and a default replaces any value already stored under the same parameter.
        if (selections != null) {
            selections?.putAll(buildSelections(parameters))
        } else {
            selections = buildSelections(parameters)
        }
    }

    private fun buildParameters(): MutableList<OptionProperty> {
        val params = mutableListOf<OptionProperty>()

        params += createItemsParameter(modelOption)
        params += modelOption.properties.orEmpty()

        return params
    }

    // Non-editable parameters get their value right away.
    private fun buildSelections(params: List<OptionProperty>): LinkedHashMap<OptionProperty, OptionValue> =
        params.mapNotNull { param ->
            if (param.isEditable == false) {
                (param.createOptionValue() ?: return@mapNotNull null).let {
                    param to it
                }
            } else {
                null
            }
        }.toMap(LinkedHashMap())

    private fun createItemsParameter(option: ModelOption): ModelOptionItemsParameter {
        // Wraps the option's items as a BOOLEAN-typed parameter so they can share the selections
        // map; null items become an empty list.
        return ModelOptionItemsParameter(
            type = OptionPropertyType.BOOLEAN,
            items = option.items ?: emptyList()
        )
    }

    fun selectParameter(parameter: OptionProperty) {
        // Only multiple-choice list parameters open a picker; every other type is ignored here.
        when (parameter.type) {
            OptionPropertyType.LIST_MULTIPLE_SELECTION -> {
                // Remembered so onItemsSelected knows which key to store the picked list under.
                selectedParameter = parameter

                val choices = parameter.choices.orEmpty().filterIsInstance<SelectableItem>()
                // Null when nothing, or a non-list value, is stored for this parameter. Otherwise
                // it is copied into an ArrayList to match the event's field type.
                val selectedChoices =
                    (selections?.get(parameter) as? OptionValue.ListValue)?.values

                viewModelScope.launch {
                    _events.emit(
                        Event.SelectionOpened(
                            title = parameter.key.orEmpty(),
                            selectableItems = choices,
                            selectedItems = selectedChoices?.let { ArrayList(it) },
                            parameter = parameter,
                        ),
                    )
                }
            }

            else -> {
            }
        }
    }

    fun clearSelection(parameter: OptionProperty) {
        // Removal and the event happen together, so observers can redraw the cleared parameter.
        selections?.remove(parameter)

        viewModelScope.launch {
            _events.emit(Event.ParameterRemoved(parameter))
        }
    }

    override fun onItemsSelected(list: List<SelectableItem>) {
        // If no picker is open, nothing is stored, but ParameterSelected is still emitted with a
        // null parameter.
        selectedParameter?.let { parameter ->
            selections?.set(
                key = parameter,
                value = OptionValue.ListValue(list)
            )
        }

        viewModelScope.launch {
            _events.emit(Event.ParameterSelected(selectedParameter))

            // Cleared only after the emit, so the event carries the parameter that just received
            // the list.
            selectedParameter = null
        }
    }

    override fun onItemDeselected(item: SelectableItem) {
        // Ends the current picker without storing anything, so a later onItemsSelected call will
        // not write a value.
        selectedParameter = null
    }

    sealed class Event : Parcelable {

        @Parcelize
        class ParameterSelected(val parameter: OptionProperty?) : Event()

        @Parcelize
        object Dismissed : Event()

        @Parcelize
        class ParameterRemoved(
            val parameter: OptionProperty,
        ) : Event()

        @Parcelize
        class SelectionOpened(
            val title: String,
            val selectableItems: @RawValue List<SelectableItem>,
            val selectedItems: @RawValue ArrayList<SelectableItem>?,
            private val parameter: OptionProperty,
        ) : Event()
    }

    class Factory(
        private val modelOption: ModelOption,
        private val index: Int,
        private var selections: LinkedHashMap<OptionProperty, OptionValue>?,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle,
        ): T {
            // The saved-state handle and key are not used. The factory's own map reference is
            // passed on, so the view model shares and mutates that same map.
            return ParameterSelectionViewModel(
                modelOption = modelOption,
                index = index,
                selections = selections,
            ) as T
        }
    }
}
