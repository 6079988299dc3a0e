/*
 * A position-based list of selectable items. The items extension property reads them back by
 * calling itemAt for every index below itemCount and dropping nulls, so with itemCount 3 and
 * itemAt(1) returning null it yields two items. Writing items goes straight to setItems.
 */
package app.catalog

import app.forms.SelectableItem

/** The items a selection list shows, read by position. */
interface RubricItem {
    val source: SelectionState
    val multiSelect: Boolean
    val itemCount: Int

    /** The items the list was built with. */
    val initialItems: List<SelectableItem>

    /** The item at [i], or null past the end. */
    fun itemAt(i: Int): SelectableItem?

    fun setItems(items: List<SelectableItem>)

    /**
     * Same value as itemCount.
     */
    fun count(): Int = itemCount

    fun selectionState(): SelectionState = source

    /** A list built with multiSelect set is searched from its toolbar (it is given the source's searchable flag). */
    fun isSearchable(): Boolean = multiSelect
}

/** Every item of the list; assigning replaces them through [RubricItem.setItems]. */
var RubricItem.items: List<SelectableItem>
    get() = (0 until itemCount).mapNotNull(::itemAt)
    set(value) = setItems(value)
