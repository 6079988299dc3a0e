package app.catalog

import app.forms.SelectableItem

/**
 * Told what the user picks in a selection list: one item ([onItemSelected]) or the whole selection
 * of a multiple list ([onSelectionChanged]). The other calls are the names the screens take the
 * loaded items and their choices under; every call has an empty default.
 */
interface SelectionListener {
    fun onItemSelected(item: SelectableItem) {}

    fun onSelectionChanged(list: List<SelectableItem>) {}

    fun onItemsSelected(list: List<SelectableItem>) {}

    fun onItemDeselected(item: SelectableItem) {}

    fun onItemsLoaded(list: List<SelectableItem>) {}

    fun onSortSelected(item: SelectableItem) {}
}
