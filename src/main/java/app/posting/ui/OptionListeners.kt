/*
 * Gives the option lists' listener types and methods the names their adapters call. Typealiases
 * add no new type, so each alias and its target can be used in place of each other. Each extension
 * only forwards its arguments, unchanged and in order, to the matching member.
 */
package app.posting.ui

import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionToDisable

// The option lists' listeners under the names their adapters give them: the option cells report
// to EditOptionsCallbacks, the deactivation cells to DeactivationListener, the buttons to
// ButtonClickListener.
typealias ActivationOptionsClickListener = EditOptionsCallbacks

typealias DeactivationOptionsClickListener = DeactivationListener

typealias ButtonOptionsClickListener = ButtonClickListener

/** A buy-option cell's pick, handed on as the option's new selection. */
fun EditOptionsCallbacks.onOptionSelected(option: ModelOption, selection: OptionSelection) =
    onItemChanged(option, selection)

/** Whether an option is chosen, as the option list's selection state answers it. */
typealias InsertionOptionSelectionState = OptionsRecyclerListener

/**
 * An option counts as selected exactly when the listener's containsOption says so.
 */
fun OptionsRecyclerListener.isSelected(option: ModelOption): Boolean = containsOption(option)

// The option list binds its cells by model, list position and state.
internal fun OptionCellHolder.DeactivationOptionViewHolder.bind(
    model: ModelOptionToDisable,
    selectionId: Int,
    listener: DeactivationListener?,
) = bind(model, selectionId, listener)

/**
 * The selected, enabled and description values are passed on as given; description may be null.
 */
internal fun OptionCellHolder.InsertionOptionViewHolder.bind(
    model: ModelOption,
    selectionId: Int,
    listener: EditOptionsCallbacks?,
    selected: Boolean,
    enabled: Boolean,
    description: String?,
) = bind(model, selectionId, listener, selected, enabled, description)
