/*
 * Wraps a filter load outcome as the loaded list plus any error.
 */
package app.core

import eu.fenrifen.core.models.ModelFilter

sealed class FiltersResult() {
    data class FiltersLoadedState(val filters: List<ModelFilter>?, val error: Error?) : FiltersResult()
}
