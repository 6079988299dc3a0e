/*
 * Holds a filter in the shape Moshi reads and writes, and @JsonClass asks Moshi for the dedicated
 * ModelFilterJSONJsonAdapter. The @Json names set the JSON keys for four fields. Only id and type
 * are non-null.
 */
package eu.fenrifen.mbd.backend.models.adapters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.parameters.PropertyType

/**
 * dependencyId is the only parameter with a default, so it is the only one the adapter can leave
 * unset.
 */
@JsonClass(generateAdapter = true)
class ModelFilterJSON(
    val id: String,
    val type: PropertyType,
    val values: List<ModelPropertyValue>?,
    val advanced: Boolean?,
    val reload: Boolean?,
    val editable: Boolean?,
    val currency: Boolean?,
    val title: String?,
    val min: Long?,
    val max: Long?,
    @Json(name = "depend_of") val dependencyId: String? = null,
    @Json(name = "selected") val selected: Boolean?,
    val autocomplete: Boolean?,
    @Json(name = "api_url") val autocompleteUrl: String?,
    @Json(name = "section_title") val sectionTitle: String?
)
