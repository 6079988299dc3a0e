/*
 * Top-level decoded sync payload. propertyValues, properties and rubrics are required lists, and
 * rubricFacets defaults to an empty map when the key is absent.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class ModelNormalizedRubrics(
    @Json(name = "property_values") val propertyValues: List<ModelNormalizedPropertyValue>,
    val properties: List<ModelNormalizedProperty>,
    val rubrics: List<ModelNormalizedRubric>,
    @Json(name = "rubric_facets") val rubricFacets: Map<String, List<ModelNormalizedRubricFacet>> = emptyMap()
)
