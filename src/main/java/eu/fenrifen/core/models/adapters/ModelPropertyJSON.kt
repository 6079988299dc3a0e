/*
 * Shape Moshi's generated adapter decodes for a model property, matching the ModelProperty
 * constructor. JSON keys equal the field names except dependency_property and section_title. The
 * generated adapter rejects input where code or title is missing or null, since both are non-null.
 */
package eu.fenrifen.core.models.adapters

import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.core.models.parameters.PropertyType

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress("SpellingCheckingInspection")
@JsonClass(generateAdapter = true)
class ModelPropertyJSON (
    val id: Int?,
    val code: String,
    val title: String,
    val type: PropertyType?,
    val currency: Boolean?,
    val onlyForPro: Boolean?,
    val mandatory: Boolean?,
    var reload: Boolean?,
    val min: Long?,
    val max: Long?,
    val unit: String?,
    @Json(name = "dependency_property")
    val dependencyProperty: ModelProperty?,
    val values: List<ModelPropertyValue>?,
    @Json(name = "section_title") val sectionTitle: String?,
    val helpType: HelpType?,
    val helpText: String?,
    val helpName: String?
)
