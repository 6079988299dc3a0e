/*
 * Declares one callback interface per SearchService load, each given the service that made the
 * call. Every callback takes both a nullable result and a nullable error, so implementations check
 * both rather than assume one is set. Error here is Kotlin's own Error type, as no other is
 * imported.
 */
package app.search

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.mbd.backend.models.ModelSearchResults

/** Gets the results of [SearchService.loadSearchResults], or the error. */
interface ResultsListener {
    fun onResultsLoaded(service: SearchService, results: ModelSearchResults?, error: Error?)
}

/** Gets the filters of [SearchService.loadFilters], or the error. */
interface FilterListener {
    fun onFiltersLoaded(service: SearchService, filters: List<ModelFilter>?, error: Error?)
}

/** Gets the suggestions of [SearchService.loadAutocomplete], or the error. */
interface AutocompleteListener {
    fun onAutocompleteLoaded(service: SearchService, autocomplete: List<String>?, error: Error?)
}

/** Gets the values of [SearchService.loadPropertyValues], or the error. */
interface PropertyValuesListener {
    fun onPropertyValuesLoaded(service: SearchService, values: List<ModelPropertyValue>?, error: Error?)
}
