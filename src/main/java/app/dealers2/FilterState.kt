/*
 * Sealed filter states: a page position, a rejection, a count, or filters with an optional error.
 */
package app.dealers2

import eu.fenrifen.core.models.ModelFilter

sealed class FilterState {
    class Position(val page: Int) : FilterState()
    class Rejected(error: Error) : FilterState()
    class Count(val count: Int) : FilterState()
    class Filtered(val filters: List<ModelFilter>?, val error: Error?) : FilterState()
}
