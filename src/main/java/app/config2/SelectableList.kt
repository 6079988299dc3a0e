/*
 * Holds a replaceable list of selectable items, seeded from a selection state: an items state
 * supplies its list, and a country-selected state starts empty.
 */
package app.config2

import app.catalog.RubricItem
import app.catalog.SelectionState
import app.forms.SelectableItem

class SelectableList(
    override val source: SelectionState,
    override val multiSelect: Boolean,
) : RubricItem {
    private var items: List<SelectableItem> = when (source) {
        is SelectionState.ItemsState -> source.items
        is SelectionState.CountrySelectedState -> emptyList()
    }

    override val itemCount
        get() = items.size

    /**
     * Captured once at construction, so later setItems calls change itemCount and itemAt but not
     * initialItems.
     */
    override val initialItems = items

    override fun itemAt(i: Int): SelectableItem? {
        return if (i < items.size) {
            items[i]
        } else {
            null
        }
    }

    override fun setItems(items: List<SelectableItem>) {
        this.items = items
    }

    // Convenience constructor
    constructor(items: List<SelectableItem>, multiSelect: Boolean = false) : this(
        SelectionState.ItemsState(items),
        multiSelect
    )
}
