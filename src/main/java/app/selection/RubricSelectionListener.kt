package app.selection

import app.forms.SelectableItem

/** Told which rubric the user picked from a rubric list. */
interface RubricSelectionListener {
    fun onRubricSelected(item: SelectableItem) {}
}
