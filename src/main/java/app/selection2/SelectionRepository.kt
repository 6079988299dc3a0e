/*
 * Sends selection requests built by the route provider through the data loader and reports each
 * result to the optional callback, passing itself as the service. A null callback still sends the
 * request and discards the result.
 */
package app.selection2

import app.support2.Defaults
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import app.network.ApiClient
import app.network.ApiError
import app.network.DataLoader

class SelectionRepository(
    private val routeProvider: RouteProvider,
    private val dataLoader: DataLoader
): InsertionGrant {

    override fun add(id: Int, callback: FragmentNavigator?) {
        val request = routeProvider.add(id)
        // The response body is ignored: success means no error, and the requested id is echoed
        // back.
        dataLoader.load(request) { _, error ->
            if (error != null) {
                callback?.onAddResult(this, null, error)
            } else {
                callback?.onAddResult(this, id, null)
            }
        }
    }

    override fun list(callback: ListCallback?) {
        val request = routeProvider.list()
        // `ApiClient` decodes the response as `ModelSearchResults`, and the response and error are
        // passed through unchanged.
        ApiClient.load(dataLoader, request, ModelSearchResults::class.java) { response, error  ->
            callback?.onListResult(this, response, error)
        }
    }

    override fun delete(id: Int, callback: FragmentNavigator?) {
        val request = routeProvider.delete(id)
        dataLoader.load(request) { _, error ->
            if (error is ApiError.HttpError && error.statusCode == 204) {
                callback?.onDeleteResult(this, id, null)
            } else {
                callback?.onDeleteResult(this, id, error ?: Defaults.defaultError)
            }
        }
    }
}
