/*
 * A brand rubric holding an id and a list of integer types.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelNormalizedBrandRubric(
    val id: Int,
    val types: List<Int>,
)
