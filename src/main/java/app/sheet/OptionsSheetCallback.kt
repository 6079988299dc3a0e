/*
 * Declares the sheet's two outcomes; onConfirm and onCancel are default aliases for onOptionSaved
 * and closeSheet, so implementers write only those two.
 */
package app.sheet

import app.option.OptionProperty
import app.option.OptionValue
import eu.fenrifen.mbd.backend.models.options.ModelOption

/**
 * Told by an option's item sheet when the user confirms the chosen values (the option, its values
 * and its index in the options list) or closes the sheet.
 */
interface OptionsSheetCallback {
    /**
     * LinkedHashMap keeps the chosen values in insertion order.
     */
    fun onOptionSaved(modelOption: ModelOption, values: LinkedHashMap<OptionProperty, OptionValue>, index: Int)

    fun closeSheet()

    fun onConfirm(option: ModelOption, values: LinkedHashMap<OptionProperty, OptionValue>, index: Int) =
        onOptionSaved(option, values, index)

    fun onCancel() = closeSheet()
}
