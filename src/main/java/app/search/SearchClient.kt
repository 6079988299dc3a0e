/*
 * Runs the search-related loads: each method asks the route provider for an OkHttp request, hands
 * it with the data loader to ApiClient, and reports the parsed outcome to the given listener,
 * passing itself as the service. Listeners are optional, so with a null one the load still runs
 * but nothing is reported. Filter loads also post-process the response, linking filters that
 * reference one another before delivery.
 */
package app.search

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelFilterWrapper
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import okhttp3.Request as HttpRequest
import okhttp3.HttpUrl
import app.network.ApiClient
import app.network.DataLoader

class SearchClient(
    private var routeProvider: RouteProvider,
    private var dataLoader: DataLoader,
) : SearchService {

    override fun loadPropertyValues(
        apiPath: HttpUrl,
        query: String,
        queryParameterName: String,
        extraParams: Map<String, String>,
        listener: PropertyValuesListener?,
    ) {
        val request: HttpRequest = routeProvider.buildPropertyValuesRequest(
            apiPath,
            query,
            queryParameterName,
            extraParams,
        )

        ApiClient.loadList(dataLoader, request, ModelPropertyValue::class.java) { values, error ->
            listener?.onPropertyValuesLoaded(this, values, error)
        }
    }

    override fun loadAutocomplete(query: String, listener: AutocompleteListener?) {
        val request: HttpRequest = routeProvider.buildAutocompleteRequest(query)

        ApiClient.loadList(dataLoader, request, String::class.java) { autocomplete, error ->
            listener?.onAutocompleteLoaded(this, autocomplete, error)
        }
    }

    override fun loadFilters(query: ModelSearchQuery, listener: FilterListener?) {
        val request: HttpRequest = routeProvider.buildFiltersRequest(query)

        ApiClient.load(
            dataLoader,
            request,
            ModelFilterWrapper::class.java
        ) { wrapper, error ->
            val filters = ArrayList<ModelFilter>()
            // Without a filter list, as on a failed load, the listener gets null and the error
            wrapper?.filters?.let { wrapperFilters ->
                wrapperFilters.forEach { filter ->
                    var updated = filter
                    // A filter may point to another filter of the same response by its id
                    val dependencyId = filter.hint
                    // Lookup searches the filters as received, so an attached dependency is the
                    // unlinked original; with duplicate ids the first match wins, and an unmatched
                    // hint leaves the filter unchanged. For A with id 1 and B with hint 1, B
                    // becomes B.withDependency(A) while A passes through as is.
                    if (dependencyId != null) {
                        val dependency = wrapperFilters.firstOrNull { it.id == dependencyId }
                        if (dependency != null) {
                            updated = filter.withDependency(dependency)
                        }
                    }
                    filters.add(updated)
                }
                // A response with an empty filter list still reaches the listener as an empty
                // list, not null.
                listener?.onFiltersLoaded(this, filters, error)
            } ?: listener?.onFiltersLoaded(this, null, error)
        }
    }

    override fun loadSearchResults(query: ModelSearchQuery, listener: ResultsListener?) {
        val request: HttpRequest = routeProvider.buildSearchRequest(query)

        ApiClient.load(dataLoader, request, ModelSearchResults::class.java) { results, error ->
            listener?.onResultsLoaded(this, results, error)
        }
    }
}
