/*
 * Holds two rubric lists, top and latest, read from JSON by Moshi.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelHomeRubrics(
    val top : List<ModelRubric>,
    val latest : List<ModelRubric>
)
