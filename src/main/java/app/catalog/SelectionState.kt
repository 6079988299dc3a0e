/*
 * Either the list of selectable items on offer or a chosen country's id.
 */
package app.catalog

import app.forms.SelectableItem

sealed class SelectionState {
    class ItemsState(
        val items: List<SelectableItem>
    ): SelectionState()

    class CountrySelectedState(
        val countryId: String
    ): SelectionState()
}
