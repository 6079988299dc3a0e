package app.dealer

import app.facade.DealerRepository
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery

/**
 * Loads the available search filters for a [ModelSearchQuery].
 */
class DealerFilterService(private val dealerRepository: DealerRepository) {
    /**
     * Fetch filters matching [query] and pass the result to [completion].
     */
    fun loadFilters(
        query: ModelSearchQuery,
        completion: (Result<List<ModelFilter>?>) -> Unit,
    ) {
        // A null second argument is passed exactly as DealerSearchService passes it, so both
        // services request filters alike.
        dealerRepository.getFilters(query, null, completion)
    }
}
