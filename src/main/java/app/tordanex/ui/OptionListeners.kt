package app.tordanex.ui

import eu.fenrifen.mbd.backend.models.options.ModelOption

// The option lists' listeners under the names their adapters give them: the option cells report
// to EditOptionsCallbacks, the deactivation cells to DeactivationListener, the buttons to
// ButtonClickListener.
typealias ActivationOptionsClickListener = EditOptionsCallbacks

typealias DeactivationOptionsClickListener = DeactivationListener

typealias ButtonOptionsClickListener = ButtonClickListener

/** A buy-option cell's pick, handed on as the option's new selection. */
fun EditOptionsCallbacks.onOptionSelected(option: ModelOption, selection: OptionSelection) =
    onItemChanged(option, selection)
