/*
 * One callback, given the row's checked state as a Boolean.
 */
package app.ui.checkbox

/** Told the new state when a CheckableItemView row is tapped. */
interface CheckableItemListener {
    fun onCheckedChange(checked: Boolean)
}
