/*
 * Holds one page of classified responses read from JSON, with paging counts, sort and filter
 * options, optional xiti and pub parameters, and a multi-select list that callers may reassign;
 * hasMore compares the page's end position with the total count to decide whether another page
 * exists.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti

@JsonClass(generateAdapter = true)
class ModelMessagesResults(
        val offset: Int,
        val limit: Int,
        val current_status: String,
        @Json(name = "classified_responses") val messages: List<ModelMessage>,
        @Json(name = "nb_results") val nbResults: Int,
        @Json(name = "nb_main_unread") val nbMainUnread: String,
        @Json(name = "xiti") val xitiParams: ModelXiti?,
        val sorts : List<ModelSort> = emptyList(),
        val filters : List<ModelMessagesFilter>,
        @Json(name = "pub") val adParams: ModelAdParams?,
        var stickyMultiSelect: List<String> = emptyList()
) {
    /**
     * true while messages remain beyond this page, false when the page is empty or reaches the end
     */
    val hasMore: Boolean
        get() {
            return if (messages.isEmpty()) {
                false
            }else {
                // Example: offset 20 with 10 messages and nbResults 35 gives 30 < 35, so true;
                // with nbResults 30 it gives false.
                offset + messages.size < nbResults
            }
        }
}
