/*
 * Implementations handle onOptionSelected; onAdActionClick forwards the same FilterAction to it
 * unchanged.
 */
package app.filter2

import app.classifieds.state.FilterAction

/** Told which action of an ad actions bar was tapped. */
interface AdActionsBarListener {
    fun onOptionSelected(option: FilterAction)

    fun onAdActionClick(option: FilterAction) = onOptionSelected(option)
}
