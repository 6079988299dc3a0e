/*
 * Implements SyncService by building a request from the ResultSource, loading it through ApiClient
 * with the dataLoader, and reporting the outcome to the optional callback. The callback receives
 * either a result or an error, never both.
 */
package app.network.sync

import app.network.ApiClient
import app.network.ApiError
import app.network.DataLoader
import app.support2.Defaults
import eu.fenrifen.mbd.backend.models.ModelSyncBrands
import eu.fenrifen.mbd.backend.models.publish.ModelPublishRubric

class SyncServiceImpl(
    private val routeProvider: ResultSource,
    private val dataLoader: DataLoader
) : SyncService {

    override fun syncBrands(id: Int, callback: SyncCallback?) {
        val request = routeProvider.getPanel(id)
        ApiClient.load(dataLoader, request, ModelSyncBrands::class.java) { result, error ->
            if (result != null && error == null) {
                callback?.onBrandsSynced(this, result, null)
            } else if (error is ApiError.HttpError && error.code == 204) {
                // A 204 response is reported as an empty result without an error
                callback?.onBrandsSynced(this, null, null)
            } else {
                // Any other failure, including a null result with no error, is reported with
                // Defaults.DEFAULT_ERROR, so callers get a non-null error on this path.
                callback?.onBrandsSynced(this, null, error ?: Defaults.DEFAULT_ERROR)
            }
        }
    }

    override fun publishRubric(id: Int, callback: SyncCallback?) {
        val request = routeProvider.getList(id)
        ApiClient.load(dataLoader, request, ModelPublishRubric::class.java) { result, error ->
            if (result != null && error == null) {
                callback?.onRubricPublished(this, result, null)
            } else {
                // A 204 here falls through to the error branch, unlike in syncBrands.
                callback?.onRubricPublished(this, null, error ?: Defaults.DEFAULT_ERROR)
            }
        }
    }
}
