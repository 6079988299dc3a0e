/*
 * Forwards filter loading to the dealer repository, which takes the query before the id.
 */
package app.dealer

import app.facade.DealerRepository
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery

class DealerFiltersLoader(
    private val dealerRepository: DealerRepository
) {
    fun loadFilters(id: Int, query: ModelSearchQuery, completion: (Result<List<ModelFilter>>) -> Unit) {
        dealerRepository.getFilters(query, id, completion)
    }
}
