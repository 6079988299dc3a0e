package app.selection

import app.forms.SelectableItem

/** Told which rubric the user picked from a rubric list. */
interface RubricSelectionListener {
    fun onRubricSelected(item: SelectableItem) {}

    /** The rubric selector's answer: the ids from the root to the chosen rubric, and its facet. */
    fun onRubricSelected(controller: RubricSelector, sequence: List<Int>, payload: Pair<String, String>?) {}
}
