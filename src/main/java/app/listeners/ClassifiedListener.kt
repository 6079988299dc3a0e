/*
 * Declares the ad list row callbacks. onClassifiedClick and onCheckboxChanged forward to
 * onAdSelected and onItemChecked. Example: a row that was selected passes true, and onItemChecked
 * receives false.
 */
package app.listeners

import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

/**
 * Told by a row of the user's ad list: the ad was tapped, or its check box changed. The rows call
 * these as onClassifiedClick and onCheckboxChanged.
 */
interface ClassifiedListener {
    fun onAdSelected(item: ModelMyClassified)
    fun onItemChecked(item: ModelMyClassified, position: Int, checked: Boolean)

    fun onClassifiedClick(item: ModelMyClassified) = onAdSelected(item)
    /** [selected] is the row's state before the tap, so the new state is its opposite. */
    fun onCheckboxChanged(item: ModelMyClassified, position: Int, selected: Boolean) = onItemChecked(item, position, !selected)
}
