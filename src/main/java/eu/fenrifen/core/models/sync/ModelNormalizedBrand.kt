/*
 * A brand with an id, a title read from the JSON key "value", and its rubrics.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelNormalizedBrand(
    val id: Int,
    @Json(name = "value")
    val title: String,
    val rubrics: List<ModelNormalizedBrandRubric>,
)
