/*
 * Holds one page of the account's classified ads with paging, sort and tracking data, parsed by a
 * Moshi-generated adapter. Missing keys with defaults become false, zero or an empty list.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

@JsonClass(generateAdapter = true)
class ModelAccountResults(
    val offset: Int,
    val limit: Int,
    @Json(name = "current_type")
    val currentType: String,
    @Json(name = "active_tool_bar")
    val activeToolbar: Boolean = false,
    val classifieds: List<ModelMyClassified> = emptyList(),
    @Json(name = "nb_results")
    val nbResults: Int = 0,
    @Json(name = "label_count")
    val nbResultsLabel: String?,
    val sorts: List<ModelSort> = emptyList(),
    @Json(name = "sticky_multi_select")
    val stickyMultiSelect: List<String>?,
    @Json(name = "xiti")
    val xitiParams: ModelXiti?
) {
    /**
     * The page must be non-empty and must end before the total, e.g. offset 20, 10 classifieds and
     * nbResults 35 give 30 < 35, so true. An empty page gives false even when nbResults is higher.
     */
    fun hasMoreResults(): Boolean =
        this.classifieds.isNotEmpty() && (this.offset + this.classifieds.size < this.nbResults)
}
