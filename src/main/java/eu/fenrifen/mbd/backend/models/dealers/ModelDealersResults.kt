/*
 * One page of dealer search results, with its paging window, total count and sort options.
 */
package eu.fenrifen.mbd.backend.models.dealers

import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.ModelAdParams
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelDealersResults(
        val offset: Int,
        val limit: Int,
        var dealers: List<ModelDealer>,
        @Json(name = "nb_results")
        val nbResults: Int,
        @Json(name = "nb_results_label")
        val nbResultsLabel: String?,
        @Json(name = "xiti")
        var xitiParams: ModelXiti?,
        val sorts: List<ModelSort> = emptyList(),
        @Json(name = "pub")
        val adParams: ModelAdParams?) {

    /**
     * True when this page ends before the total: offset 20 with 10 dealers and nbResults 35 gives
     * 30 < 35, so true. An empty page always gives false.
     */
    fun hasMoreResults(): Boolean {
        return if (dealers.isEmpty()) {
            false
        } else {
            offset + dealers.size < nbResults
        }
    }
}
