/*
 * A single call passes the tapped row's position together with the item shown there.
 */
package app.adview

import app.parameter.OptionItem

/** Told which row of an option list (OptionItemView) was tapped, and its item. */
interface OptionSelectionListener {
    fun onOptionSelected(position: Int, option: OptionItem)
}
