/*
 * A tap gives both the option's index and its item.
 */
package app.ui.form

import app.parameter.OptionItem

/** Told which option of an option list was tapped; says whether the list takes a single option. */
interface OptionListener {
    val isSingleSelect: Boolean

    fun onOptionClick(position: Int, option: OptionItem)
}
