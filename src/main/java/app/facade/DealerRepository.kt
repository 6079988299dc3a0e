/*
 * Passes each dealer request straight through to the dealer search API, handing on the caller's
 * arguments and completion unchanged, so results and errors arrive exactly as the API reports
 * them. No state is kept between calls.
 */
package app.facade

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults
import search.repository.DealerSearchApi

class DealerRepository(private val dealerDataService: DealerSearchApi) {
    fun checkDealerFlag(id: Int, completion: (Result<Boolean>) -> Unit) {
        // Forwards to the API's deleteSearch with the same id; the Boolean result reaches the
        // caller untouched.
        dealerDataService.deleteSearch(id, completion)
    }

    fun findDealer(id: Int, page: Int?, query: ModelSearchQuery, completion: (Result<ModelDealer>) -> Unit) {
        dealerDataService.fetchDealer(id, page, query, completion)
    }

    fun searchDealers(id: Int, page: Int?, query: ModelSearchQuery, completion: (Result<ModelSearchResults>) -> Unit) {
        // Forwards to searchVehicles with the id, page and query as given; a null page is passed
        // on as null.
        dealerDataService.searchVehicles(id, page, query, completion)
    }

    fun listDealers(query: ModelSearchQuery, completion: (Result<ModelDealersResults>) -> Unit) {
        dealerDataService.fetchDealers(query, completion)
    }

    fun getFilters(query: ModelSearchQuery, page: Int?, completion: (Result<List<ModelFilter>>) -> Unit) {
        dealerDataService.fetchFilters(query, page, completion)
    }

    fun updateDealerFlag(id: Int, completion: (Result<Boolean>) -> Unit) {
        // Forwards to the API's saveSearch with the same id and callback.
        dealerDataService.saveSearch(id, completion)
    }
}
