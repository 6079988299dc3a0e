/*
 * Holds a helper parameter's display properties as received from the API and turns them into
 * ParameterItemProperties, giving each missing or unrecognised value a default.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import android.graphics.Color
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.parameters.FontWeight
import eu.fenrifen.core.models.parameters.TextAlignment
import app.parameter.ParameterItemProperties
import app.parameter.ParameterItemSize

@JsonClass(generateAdapter = true)
data class HelperParameterPropertiesApiDTO(

    val size: ParameterItemSize?,
    val weight: String?,
    val align: String?,
    val content: String?,
    val asterisk: HelperParameterPropertyAsteriskApiDTO?,
    val color: String?,
) {

    fun toParameterItemProperties(): ParameterItemProperties {

        // Weight and align are matched exactly against each enum's label, so a null or unknown
        // string gets the enum's default, and Color.parseColor throws on a colour string it cannot
        // parse.
        return ParameterItemProperties(
            size ?: ParameterItemSize.defaultSize,
            FontWeight.values().firstOrNull { it.label == weight } ?: FontWeight.default,
            TextAlignment.values().firstOrNull { it.label == align } ?: TextAlignment.default,
            content,
            // Opaque #45586A when no colour is given
            if (color == null) 0xFF45586A.toInt() else Color.parseColor(color),
            asterisk?.toParameterItemPropertyAsterisk()
        )
    }
}
