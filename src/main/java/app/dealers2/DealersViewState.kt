/*
 * Models what the dealers screen shows: a loaded page with its rows, filters, sorts and xiti data,
 * an error, or an empty reset.
 */
package app.dealers2

import app.classifieds.state.ListItem
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults

sealed class DealersViewState {

    class Loaded(
        val results: ModelDealersResults,
        val dealers: List<ListItem>,
        val filters: List<ModelFilter>?,
        val xiti: ModelXiti?,
        val sorts: List<ModelSort>,
    ) : DealersViewState()

    /**
     * The error is not kept as a property, so observers cannot read it.
     */
    class Error(e: java.lang.Error?) : DealersViewState()

    object Empty : DealersViewState()
}
