/*
 * Sends dealer search calls as requests built by the SearchFlowSource and completes each callback
 * with a Kotlin Result. Typed calls go through ApiClient.execute with the model class to decode
 * into. saveSearch and deleteSearch call dataLoader.load directly and judge success from the error
 * alone. Each time the loader calls back, completion is called exactly once, and UnknownError is
 * used when a failure comes without an error.
 */
package app.dealers

import app.network.ApiClient
import app.network.DataLoader
import okhttp3.Request as HttpRequest
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelFilterWrapper
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults
import search.repository.DealerSearchApi
import search.repository.SearchFlowSource

internal class DealerApiClient(
        private var routeProvider: SearchFlowSource,
        private var dataLoader: DataLoader
) : DealerSearchApi {
    override fun fetchDealer(id: Int, dealerId: Int?, query: ModelSearchQuery, completion: (Result<ModelDealer>) -> Unit) {
        val request = routeProvider.observeDealers(id, dealerId, query)

        // This succeeds only when a result is present and no error came with it. A result that
        // arrives together with an error fails with that error.
        ApiClient.execute(dataLoader, request, ModelDealer::class.java) { result, error ->
            when {
                result != null && error == null -> completion(Result.success(result))
                else -> completion(Result.failure(error ?: UnknownError()))
            }
        }
    }

    override fun fetchFilters(query: ModelSearchQuery, id: Int?, completion: (Result<List<ModelFilter>>) -> Unit) {
        // With an id, the filters come from dealers/{id}/filters.json through observePage. Without
        // one, they come from dealers/filters.json through observeCount.
        val request: HttpRequest = id?.let {
            routeProvider.observePage(id, query)
        } ?: routeProvider.observeCount(query)

        ApiClient.execute(dataLoader, request, ModelFilterWrapper::class.java) { data, error ->
            val dataMap = mutableListOf<ModelFilter>()

            // If the body or its filters list is null, completion receives the error, or
            // UnknownError when none is present.
            data?.filters?.let { filters ->
                filters.forEach { filter ->
                    var item = filter

                    // A hint that names the id of another filter in the same response links that
                    // filter as a dependency. For example, filter B with hint 3 and filter A with
                    // id 3 give B.withDependency(A). A hint with no match leaves the filter
                    // unchanged. With duplicate ids, find takes the first match in response order.
                    filter.hint?.let { hintId ->
                        val hint = filters.find { it.id == hintId }
                        if (hint != null) {
                            item = item.withDependency(hint)
                        }
                    }

                    dataMap.add(item)
                }

                // An error still wins here even when a body with filters arrived, and the list
                // built above is then dropped.
                val response = when {
                    error != null -> Result.failure(error)
                    else -> Result.success(dataMap)
                }

                completion(response)
            } ?: completion(Result.failure(error ?: UnknownError()))
        }
    }

    override fun saveSearch(id: Int, completion: (Result<Boolean>) -> Unit) {
        val request = routeProvider.observeDealer(id)

        // Completes with false whenever load reports no error, whatever json holds. The request is
        // the POST that observeDealer builds.
        dataLoader.load(request) { json, error ->
            val result = when {
                error != null -> Result.failure(error)
                else -> Result.success(false)
            }

            completion(result)
        }
    }

    override fun searchVehicles(id: Int, dealerId: Int?, query: ModelSearchQuery, completion: (Result<ModelSearchResults>) -> Unit) {
        val request = routeProvider.observeResults(id, dealerId, query)

        ApiClient.execute(dataLoader, request, ModelSearchResults::class.java) { result, error ->
            when {
                result != null && error == null -> completion(Result.success(result))
                else -> completion(Result.failure(error ?: UnknownError()))
            }
        }
    }

    override fun deleteSearch(id: Int, completion: (Result<Boolean>) -> Unit) {
        val request = routeProvider.observeSaved(id)

        // Follows the same pattern as saveSearch, but uses the POST from observeSaved and returns
        // true on success.
        dataLoader.load(request) { json, error ->
            val result = when {
                error != null -> Result.failure(error)
                else -> Result.success(true)
            }

            completion(result)
        }
    }

    override fun fetchDealers(query: ModelSearchQuery, completion: (Result<ModelDealersResults>) -> Unit) {
        val request = routeProvider.observeSearch(query)

        ApiClient.execute(dataLoader, request, ModelDealersResults::class.java) { result, error ->
            when {
                result != null && error == null -> completion(Result.success(result))
                else -> completion(Result.failure(error ?: UnknownError()))
            }
        }
    }
}
