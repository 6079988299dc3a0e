/*
 * Holds the number of ads found in one rubric, read from and written to the JSON keys rubric_id
 * and ads_count.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelRubricResultsCount(
    @Json(name = "rubric_id") val rubricId: Int,

    @Json(name = "ads_count") val adsCount: Int
) {
    companion object
}
