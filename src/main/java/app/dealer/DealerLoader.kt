/*
 * Forwards a dealer lookup to the dealer repository, passing the completion through unchanged.
 */
package app.dealer

import app.facade.DealerRepository
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer

class DealerLoader(
    private val dealerRepository: DealerRepository
) {
    fun loadDealer(id: Int, dealerId: Int?, query: ModelSearchQuery, completion: (Result<ModelDealer>) -> Unit) {
        // dealerId goes in as the repository's page argument, and a null is passed on as null.
        dealerRepository.findDealer(
            id = id,
            page = dealerId,
            query = query,
            completion = completion)
    }
}
