/*
 * Extension setters over two properties and one method. setDataSource and setOptions both write
 * dataSource, and setListener writes the fragment's listener. setSelectedSort forwards to
 * selectSingle, and none of them checks what it is given.
 */
package ui.selection

import app.catalog.RubricItem
import app.catalog.SelectionListener
import app.forms.SelectableItem
import selection.search.SelectionFragment

/** The list a selection adapter shows, set in the setter form the screens call. */
fun SelectionAdapter.setDataSource(source: RubricItem?) {
    dataSource = source
}

/** The listener a selection screen reports to, set in the setter form the screens call. */
fun SelectionFragment.setListener(listener: SelectionListener?) {
    this.listener = listener
}

/** The sort choices a list offers, shown by a selection adapter. */
fun SelectionAdapter.setOptions(source: RubricItem?) = setDataSource(source)

/** The sort currently applied, shown selected. */
fun SelectionAdapter.setSelectedSort(item: SelectableItem?) = selectSingle(item)
