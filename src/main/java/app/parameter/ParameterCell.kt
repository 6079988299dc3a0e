/*
 * Models table cell content as a parcelable sealed type whose only variant wraps a ParameterItem.
 * The factory builds label cells from text with a weight and alignment, or picture cells from a
 * URL and size. It fills the remaining item fields with fixed values: no margins, a zero numeric
 * property and null trailing fields.
 */
package app.parameter

import android.os.Parcelable
import eu.fenrifen.core.models.parameters.FontWeight
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.core.models.parameters.TextAlignment
import kotlinx.parcelize.Parcelize

sealed class ParameterCell : Parcelable {

    companion object ParameterCellFactory {
        /**
         * Text cells always get ParameterItemSize.defaultSize, and the text goes in the content
         * slot of the properties.
         */
        fun createText(
            content: String,
            weight: FontWeight,
            align: TextAlignment
        ): ParameterCell = ParameterCellValue(
            ParameterItem(
                code = "text",
                parameterType = PropertyType.LABEL,
                margins = null,
                properties = ParameterItemProperties(
                    ParameterItemSize.defaultSize,
                    weight,
                    align,
                    content,
                    0,
                    null,
                ),
                null,
            )
        )

        /**
         * The URL goes in the same properties slot that holds text for label cells, with the
         * default weight and centered alignment.
         */
        fun createImage(
            url: String,
            size: ParameterItemSize
        ): ParameterCell = ParameterCellValue(
            ParameterItem(
                code = "image",
                parameterType = PropertyType.PICTURE,
                margins = null,
                properties = ParameterItemProperties(
                    size,
                    FontWeight.default,
                    TextAlignment.Center,
                    url,
                    0,
                    null,
                ),
                null,
            )
        )
    }

    @Parcelize
    class ParameterCellValue(
        val parameter: ParameterItem
    ) : ParameterCell()
}
