/*
 * One page of classified search results, with paging position, sort options, totals and ad
 * settings; offset, limit and sorts fall back to 0, 55 and an empty list when absent from the
 * JSON.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelSearchResults(
    val offset: Int = 0,
    val limit: Int = 55,
    var classifieds: MutableList<ModelClassified>,
    @Json(name = "xiti") var xitiParams: ModelXiti?,
    val sorts: List<ModelSort> = emptyList(),
    @Json(name = "nb_results") val nbResults: Int?,
    @Json(name = "nb_classifieds") val nbClassifieds: Int?,
    @Json(name = "create_alert") val createAlert: Boolean?,
    @Json(name = "pub") val adParams: ModelAdParams?
) {
    // True while the known total exceeds the results loaded up to this page
    fun hasMore(): Boolean {
        // nbResults takes precedence; nbClassifieds is used only when nbResults is null. For
        // example, offset 50 with 5 classifieds and a total of 60 gives 55 < 60, so more remain.
        // An empty page or an unknown total always reports no more.
        val total = nbResults ?: nbClassifieds
        return !classifieds.isEmpty() && total != null && offset + classifieds.size < total
    }

    companion object
}
