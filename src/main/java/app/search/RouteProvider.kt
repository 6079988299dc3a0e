/*
 * Declares one request builder per search call; the property-values request takes its endpoint,
 * the query, the parameter name to send the query under, and extra parameters.
 */
package app.search

import eu.fenrifen.core.models.ModelSearchQuery
import okhttp3.HttpUrl
import okhttp3.Request

/** Builds the search backend's requests; nothing is sent here. */
interface RouteProvider {
    fun buildSearchRequest(query: ModelSearchQuery): Request

    fun buildFiltersRequest(query: ModelSearchQuery): Request

    fun buildAutocompleteRequest(query: String): Request

    fun buildPropertyValuesRequest(
        apiPath: HttpUrl,
        query: String,
        queryParameterName: String,
        extraParams: Map<String, String>,
    ): Request
}
