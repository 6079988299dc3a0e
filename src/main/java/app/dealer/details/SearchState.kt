/*
 * Models the three outcomes a search screen can show: loading, a failure, or loaded results with
 * their rows and the current filters.
 */
package app.dealer.details

import app.classifieds.state.AdListItem
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchResults

abstract class SearchState {

    object LoadingState : SearchState()

    class ErrorState(error: Error?) : SearchState()

    class SuccessState(
        val results: ModelSearchResults,
        val classifieds: List<AdListItem>,
        val filters: List<ModelFilter>?,
    ) : SearchState()
}
