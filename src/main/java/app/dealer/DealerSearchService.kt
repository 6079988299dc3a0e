package app.dealer

import app.classifieds.state.DealersState
import app.facade.DealerRepository
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

/**
 * Fetches dealers for a [ModelSearchQuery], returning a [DealersState].
 *
 * When [ModelSearchQuery.page] is `0`, both the dealer list and the filters are
 * fetched in parallel and combined into [DealersState.LoadedWithFilters]. For
 * subsequent pages only the dealer list is fetched and returned as
 * [DealersState.Loaded].
 *
 * The coroutine launched internally is tied to [coroutineScope].
 */
class DealerSearchService(private val dealerRepository: DealerRepository) {
    fun fetchDealers(
        query: ModelSearchQuery,
        coroutineScope: CoroutineScope,
        completion: (Result<DealersState>) -> Unit,
    ) {
        // Only the first page also fetches filters; later pages reuse what the caller already
        // holds.
        if (query.page == 0) {
            coroutineScope.launch {
                val dealersDeferred = async {
                    // The repository callback is bridged into a suspension; a failure is captured
                    // as a Result so it reaches the completion.
                    runCatching {
                        suspendCoroutine<ModelDealersResults?> { continuation ->
                            dealerRepository.listDealers(query) { continuation.resumeWith(it) }
                        }
                    }
                }
                // Started before either await so both requests run concurrently.
                val filtersDeferred = async {
                    runCatching {
                        suspendCoroutine<List<ModelFilter>?> { continuation ->
                            dealerRepository.getFilters(query, null) { continuation.resumeWith(it) }
                        }
                    }
                }
                // A failure from either request is passed to completion and ends the coroutine.
                val dealers = dealersDeferred.await().getOrElse {
                    completion(Result.failure(it))
                    return@launch
                }
                val filters = filtersDeferred.await().getOrElse {
                    completion(Result.failure(it))
                    return@launch
                }
                // A null from either request is reported as UnknownError, not as a partial result.
                if (dealers != null && filters != null) {
                    completion(Result.success(DealersState.LoadedWithFilters(dealers, filters)))
                } else {
                    completion(Result.failure(UnknownError()))
                }
            }
        } else {
            // Later pages call the repository directly, without the filters. Its answer comes on
            // the network's thread and is handed on in coroutineScope, as the first page's is, so
            // the caller gets it on its own (main) thread.
            dealerRepository.listDealers(query) { res ->
                coroutineScope.launch {
                    res.onSuccess {
                        completion(Result.success(DealersState.Loaded(it)))
                    }
                    res.onFailure {
                        completion(Result.failure(it))
                    }
                }
            }
        }
    }
}
