/*
 * Runs a dealer search over callback-based repository calls. Page 0 fetches results and filters
 * concurrently in the given scope and reports both, or a failure if either fails. Other pages
 * report results only.
 */
package app.dealer

import app.classifieds.state.SearchOutcome
import app.facade.DealerRepository
import eu.fenrifen.core.models.ModelSearchQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

class DealerSearch(
    private val dealerRepository: DealerRepository,
) {
    fun search(
        owner: Int,
        dealerId: Int?,
        query: ModelSearchQuery,
        coroutineScope: CoroutineScope,
        completion: (Result<SearchOutcome>) -> Unit,
    ) {
        if (query.page == 0) {
            // The first page loads the results and the filters in parallel
            coroutineScope.launch {
                val resultsDeferred = async {
                    runCatching {
                        // suspendCoroutine waits for the callback, and resumeWith rethrows a
                        // failed Result, which runCatching then turns into null.
                        suspendCoroutine { continuation ->
                            dealerRepository.searchDealers(owner, dealerId, query) {
                                continuation.resumeWith(it)
                            }
                        }
                    }.getOrNull()
                }
                val filtersDeferred = async {
                    runCatching {
                        suspendCoroutine { continuation ->
                            dealerRepository.getFilters(query, owner) {
                                continuation.resumeWith(it)
                            }
                        }
                    }.getOrNull()
                }
                // Both async blocks start before either await, so the two requests overlap.
                val results = resultsDeferred.await()
                val filters = filtersDeferred.await()
                if (results != null && filters != null) {
                    completion(Result.success(SearchOutcome.Success(results, filters)))
                } else {
                    // The repository's own error is dropped here, unlike on the later-page path.
                    completion(Result.failure(UnknownError()))
                }
            }
        } else {
            // Later pages skip filters and pass the repository's error straight to completion.
            dealerRepository.searchDealers(owner, dealerId, query) { result ->
                result.onSuccess { results ->
                    completion(Result.success(SearchOutcome.ResultsOnly(results)))
                }
                result.onFailure { error ->
                    completion(Result.failure(error))
                }
            }
        }
    }
}
