/*
 * Four callbacks plus four default aliases, so an implementer writes only the first four and every
 * call through the second names reaches them.
 */
package app.optionparameter.list

import app.option.OptionProperty
import app.option.OptionValue

/**
 * Told by [OptionParameterViewManager] what changed in an option's form: the visible parameters
 * (all rows), one row, a value, or a row whose control was cleared (the options screen then asks
 * for that parameter again). The manager calls it by the second set of names, which lead to the
 * first.
 */
interface ItemSelectionCallback {
    fun onAllItemsChanged()
    fun onItemChanged(position: Int)
    fun onSelectionChanged(value: OptionValue?, item: OptionProperty)
    fun onParameterChanged(parameter: OptionProperty)

    fun onVisibleParametersChanged() = onAllItemsChanged()
    fun onParameterUpdated(position: Int) = onItemChanged(position)
    /**
     * The value comes first and the parameter second under both names.
     */
    fun onParameterValueChanged(value: OptionValue?, parameter: OptionProperty) = onSelectionChanged(value, parameter)
    /**
     * A cleared control is reported with the parameter alone, with no position or value.
     */
    fun onParameterCleared(parameter: OptionProperty) = onParameterChanged(parameter)
}

/** The name the manager holds its listener under. */
typealias OptionParameterViewManagerListener = ItemSelectionCallback
