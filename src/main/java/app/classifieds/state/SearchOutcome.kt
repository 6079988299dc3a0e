/*
 * Splits a dealer's ads search answer into two types, so a consumer can tell by type alone whether
 * filters came with the results.
 */
package app.classifieds.state

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchResults

/**
 * A dealer's ads search: the first page comes with the filters (Success), later pages carry the
 * results alone (ResultsOnly).
 */
sealed class SearchOutcome {
    class Success(
        val results: ModelSearchResults,
        val filters: List<ModelFilter>
    ) : SearchOutcome()

    class ResultsOnly(
        val results: ModelSearchResults
    ) : SearchOutcome()
}
