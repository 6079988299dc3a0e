package ui.selection

import app.catalog.RubricItem
import app.catalog.SelectionListener
import selection.search.SelectionFragment

/** The list a selection adapter shows, set in the setter form the screens call. */
fun SelectionAdapter.setDataSource(source: RubricItem?) {
    dataSource = source
}

/** The listener a selection screen reports to, set in the setter form the screens call. */
fun SelectionFragment.setListener(listener: SelectionListener?) {
    this.listener = listener
}
