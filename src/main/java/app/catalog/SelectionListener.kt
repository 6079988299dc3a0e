/*
 * Every method has a body, so an implementer overrides only what it needs. onItemSelected forwards
 * to onSortSelected unless overridden, and the rest do nothing.
 */
package app.catalog

import app.forms.SelectableItem

/**
 * Told what the user picks in a selection list: one item ([onItemSelected]) or the whole selection
 * of a multiple list ([onSelectionChanged]). The other calls are the names the screens take the
 * loaded items and their choices under; the others have empty defaults.
 */
interface SelectionListener {
    /** A sort screen's listener takes the picked item as its sort. */
    fun onItemSelected(item: SelectableItem) { onSortSelected(item) }

    fun onSelectionChanged(list: List<SelectableItem>) {}

    fun onItemsSelected(list: List<SelectableItem>) {}

    fun onItemDeselected(item: SelectableItem) {}

    fun onItemsLoaded(list: List<SelectableItem>) {}

    /**
     * Reached from onItemSelected's default, so a listener that overrides only this still hears
     * single picks.
     */
    fun onSortSelected(item: SelectableItem) {}
}
