/*
 * Extends the rubric selection listener with the two lookups a RubricSelector makes, and gives the
 * selector's onRubricSelected an empty default, so a pure data source need only implement
 * getRubrics and getFacets.
 */
package app.selection

import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet

/**
 * Feeds a RubricSelector its levels and hears the finished choice. getRubrics gives the children
 * of a rubric (null at the root); getFacets is asked only when there are none and the selector
 * auto-selects. onRubricSelected gets the graphId path and, when a facet ended it, its code and
 * value.
 */
interface RubricSelectorListener : RubricSelectionListener {
    /**
     * Both lookups may return null as well as a list.
     */
    fun getRubrics(controller: RubricSelector, parentId: Int?): List<ModelRubric>?

    fun getFacets(controller: RubricSelector, parentId: Int?): List<ModelRubricFacet>?

    /** A data source that is not also the listener has nothing to do here. */
    override fun onRubricSelected(controller: RubricSelector, sequence: List<Int>, payload: Pair<String, String>?) {}
}
