/*
 * Models dealer results as a sealed choice: the results alone, or the results together with their
 * filters.
 */
package app.classifieds.state

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults

sealed class DealersState {
    class Loaded(
        val dealers: ModelDealersResults
    ) : DealersState()

    class LoadedWithFilters(
        val dealers: ModelDealersResults,
        val filters: List<ModelFilter>
    ) : DealersState()
}
