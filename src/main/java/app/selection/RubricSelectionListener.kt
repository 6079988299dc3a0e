package app.selection

import app.forms.SelectableItem

/** Told which rubric the user picked from a rubric list. */
interface RubricSelectionListener {
    /** A screen that offers no rubric list of its own (home) has nothing to do here. */
    fun onRubricSelected(item: SelectableItem) {}

    /** The rubric selector's answer: the ids from the root to the chosen rubric, and its facet. */
    fun onRubricSelected(controller: RubricSelector, sequence: List<Int>, payload: Pair<String, String>?) {}
}
