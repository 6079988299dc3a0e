/*
 * Describes what a search reports to the view: a reset, an error, filters alone when no
 * classifieds came back, or full results with filters, sorts, query and xiti data.
 */
package app.core

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.account.ModelAccountResults
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

sealed class SearchState() {
    data class FiltersState(var filters: List<ModelFilter>?) : SearchState()
    data class ErrorState(val error: Error?) : SearchState()
    object ResetSearchState : SearchState()
    /**
     * classifieds can hold more than results.classifieds, since later pages accumulate onto
     * earlier ones.
     */
    data class ResultsState(
            var results: ModelAccountResults,
            var classifieds: List<ModelMyClassified>,
            var filters: List<ModelFilter>,
            var sorts: List<ModelSort>,
            var query: ModelSearchQuery?,
            val xiti: ModelXiti?
    ) : SearchState()
}
