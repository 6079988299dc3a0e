/*
 * Loads helper parameters for a helper name and type. It builds the request through
 * HelperRouteSource and runs it on DataLoader, turning the callback into a suspend call.
 */
package app.helper2

import app.network.DataLoader
import app.network.request
import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO as HelperParameter
import app.support2.resumeWithError
import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO
import kotlinx.coroutines.suspendCancellableCoroutine

class HelperParameterRepository(
    private val routeProvider: HelperRouteSource,
    private val dataLoader: DataLoader,
) : HelperParameterDataSource {

    override suspend fun loadParameters(
        helperName: String,
        type: String,
    ): List<HelperParameter> {
        val request = routeProvider.createRequest(helperName, type)
        // Suspends until the DataLoader callback fires, then passes both response and error to
        // resumeWithError to resume the caller.
        return suspendCancellableCoroutine { continuation ->
            dataLoader.request(
                request = request,
                responseType = HelperParameterApiDTO::class.java,
            ) { response, error ->
                continuation.resumeWithError(response, error)
            }
        }
    }
}
