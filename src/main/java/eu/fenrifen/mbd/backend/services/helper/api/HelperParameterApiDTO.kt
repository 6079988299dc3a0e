/*
 * Maps one helper parameter read from JSON onto a ParameterItem: createParameter looks up the type
 * string among the PropertyType keys, then converts margins, properties and the optional attribute
 * rows into the item's parts.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import app.forms.Ratio
import app.parameter.ParameterItem
import app.parameter.ParameterItemTableAttributes
import app.parameter.ParameterItemTableLayout
import eu.fenrifen.core.models.parameters.PropertyType
import factory.ParameterFactory
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HelperParameterApiDTO(
    val type: String,
    val properties: HelperParameterPropertiesApiDTO,
    val margins: HelperParameterMarginsApiDTO?,
    val attributes: List<HelperParameterAttributeApiDTO>?
) : ParameterFactory {

    override fun createParameter(code: String): ParameterItem? {
        // An unknown type yields no parameter
        val propertyType = PropertyType.values().firstOrNull { it.key == this.type }
            ?: return null

        return ParameterItem(
            code = code,
            parameterType = propertyType,
            margins = margins?.toInsets(),
            properties = properties.toParameterItemProperties(),
            table = attributes?.let { list ->
                ParameterItemTableAttributes(
                    rows = list.mapNotNull { it.toItem() },
                    layout = ParameterItemTableLayout(Ratio.default)
                )
            }
        )
    }
}
