/*
 * Models a filter load with its error, a failure, or a selected position.
 */
package app.dealer.details

import eu.fenrifen.core.models.ModelFilter

sealed class FiltersState {
    class Loaded(val filters: List<ModelFilter>?, val error: Error?): FiltersState()
    class Failure(error: Error): FiltersState()
    class Selected(val position: Int) : FiltersState()
}
