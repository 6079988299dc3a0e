/*
 * Fetches the app info through ApiClient and reshapes its nullable info and error pair into a
 * Result for the caller.
 */
package app.appinfoapi

import app.appinfo.AppInfoDataService
import app.network.ApiClient
import app.network.DataLoader
import eu.fenrifen.mbd.backend.models.ModelAppInfo

class AppInfoServiceImpl(
    private val routeProvider: AppInfoRouteProvider,
    private val dataLoader: DataLoader,
) : AppInfoDataService {

    override fun fetchAppInfo(completion: (Result<ModelAppInfo>) -> Unit) {
        // A non-null info wins even when an error comes with it; with neither, the failure is
        // Error("No app info").
        ApiClient.load(dataLoader, routeProvider.appInfoRequest(), ModelAppInfo::class.java) { info, error ->
            completion(if (info != null) Result.success(info) else Result.failure(error ?: Error("No app info")))
        }
    }
}
