/*
 * Loads classified options for a draft: the route provider turns the draft into a request, and
 * ApiClient runs it through the data loader. The results or error are then passed to the optional
 * listener.
 */
package app.classified

import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.options.ModelOptionResults
import app.network.ApiClient
import app.network.DataLoader

class ClassifiedOptionsLoader(
    private val routeProvider: RouteProvider,
    private val dataLoader: DataLoader
) : OptionService {
    override fun loadOptions(draft: ModelClassifiedDraft, listener: OptionsListener?) {
        val request = routeProvider.buildRequest(draft)
        // When the listener is null the request is still started, but its outcome is dropped.
        ApiClient.load(dataLoader, request, ModelOptionResults::class.java) { results, error ->
            listener?.onOptionsLoaded(this, results, error)
        }
    }
}
