/*
 * Declares the four search loads, each returning nothing, so a caller gets the result only through
 * the listener it passes; passing null leaves it without one.
 */
package app.search

import eu.fenrifen.core.models.ModelSearchQuery
import okhttp3.HttpUrl

/**
 * The search backend: results and filters for a query, the autocomplete of the search field and
 * the values a property offers. Each call reports to its listener, which may be null.
 */
interface SearchService {
    /**
     * The endpoint arrives as a full HttpUrl, with the name of the parameter that carries the
     * query.
     */
    fun loadPropertyValues(
        apiPath: HttpUrl,
        query: String,
        queryParameterName: String,
        extraParams: Map<String, String>,
        listener: PropertyValuesListener?,
    )

    fun loadAutocomplete(query: String, listener: AutocompleteListener?)

    fun loadFilters(query: ModelSearchQuery, listener: FilterListener?)

    fun loadSearchResults(query: ModelSearchQuery, listener: ResultsListener?)
}
