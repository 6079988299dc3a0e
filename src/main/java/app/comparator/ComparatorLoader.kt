/*
 * Fetches comparator data for a list of ids. The request source builds the HTTP request.
 * suspendCancellableCoroutine turns the data loader's callback into a suspending result, so
 * callers await fetchComparators and pass no callback.
 */
package app.comparator

import app.support2.resumeWithError
import app.network.DataLoader
import app.network.fetch
import eu.fenrifen.mbd.backend.services.comparator.api.ComparatorApiDTO
import kotlinx.coroutines.suspendCancellableCoroutine

class ComparatorLoader(
    private var routeProvider: ComparatorRequestSource,
    private var dataLoader: DataLoader
) : ComparatorRouteProvider {
    override suspend fun fetchComparators(
        ids: List<Int>
    ): ComparatorApiDTO {
        val request = routeProvider.createRequest(ids)

        return suspendCancellableCoroutine { cont ->
            dataLoader.fetch(
                request,
                ComparatorApiDTO::class.java
            ) { comparators, error ->
                cont.resumeWithError(
                    comparators,
                    error
                )
            }
        }
    }

}
