/*
 * A catalog of one integer type and its list of normalized properties.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelNormalizedCatalog(
    val type: Int,
    val properties: List<ModelNormalizedProperty>,
)
