/*
 * Search states that extend the dealer-details SearchState: loaded results with list items and
 * optional filters, a failure, or idle.
 */
package app.dealers2

import app.classifieds.state.AdListItem
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchResults

sealed class SearchState : app.dealer.details.SearchState() {
    class Loaded(val searchResults: ModelSearchResults, val results: List<AdListItem>, val filters: List<ModelFilter>?) :
        SearchState()

    class Failed(error: Error?) : SearchState()
    object Idle : SearchState()
}
