/*
 * Decoded facet record whose toRubricFacet copies each field one to one into ModelRubricFacet,
 * renaming value to count.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelRubricFacet

@JsonClass(generateAdapter = true)
internal class ModelNormalizedRubricFacet(
    @Json(name = "rubric_id")  val rubricId: Int,
    val title: String,
    @Json(name = "property_code") val propertyCode: String,
    val value: Int
) {

    fun toRubricFacet() = ModelRubricFacet(
        rubricId = rubricId,
        title = title,
        propertyCode = propertyCode,
        count = value
    )
}
