/*
 * Sealed load result that holds an optional filter list together with an optional error.
 */
package app.dealers2

import eu.fenrifen.core.models.ModelFilter

sealed class FilterLoadState {
    class Partial(val filters: List<ModelFilter>?, val error: Error?) : FilterLoadState()
}
