/*
 * Wraps the outcome of loading filters: a nullable filter list and a nullable error.
 */
package messages2

import eu.fenrifen.core.models.ModelFilter

sealed class FilterState {

    // data
    class FilterOutcome(val filters: List<ModelFilter>?, val error: Error?) : FilterState()
}
