/*
 * Holds one attribute entry of up to two pictures and two texts and turns it into a two-cell table
 * row. toItem collects cells in the fixed order picture, content, picture2, content2, skipping
 * nulls, and keeps the first two. Text styling depends on whether the first picture is present.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import app.parameter.ParameterCell
import app.parameter.ParameterItemSize as ParameterItemPropertySize
import app.parameter.ParameterItemTableRow
import eu.fenrifen.core.models.parameters.FontWeight
import eu.fenrifen.core.models.parameters.TextAlignment
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HelperParameterAttributeApiDTO(
    val picture: String?,
    val content: String?,
    val picture2: String?,
    val content2: String?,
    val size: ParameterItemPropertySize?
) {

    fun toItem(): ParameterItemTableRow? {
        val items: MutableList<ParameterCell> = mutableListOf()

        // Only the first picture decides the first text's style. A picture2 never makes content
        // bold.
        val hasImage = picture != null
        if (picture != null) {
            // One size serves both pictures. Without it each falls back to the default size.
            items += ParameterCell.createImage(picture, size = size ?: ParameterItemPropertySize.defaultSize)
        }
        if (content != null) {
            items += ParameterCell.createText(
                content = content,
                weight = if (hasImage) FontWeight.Normal else FontWeight.Bold,
                align = if (hasImage) TextAlignment.default else TextAlignment.Center
            )
        }
        if (picture2 != null) {
            items += ParameterCell.createImage(picture2, size = size ?: ParameterItemPropertySize.defaultSize)
        }
        if (content2 != null) {
            items += ParameterCell.createText(content = content2, weight = FontWeight.Normal, align = TextAlignment.default)
        }

        // A row is built from the first two cells only
        val firstTwoItems = items.take(2)
        if (firstTwoItems.count() == 2) {
            return ParameterItemTableRow(
                leftCell = firstTwoItems[0],
                rightCell = firstTwoItems[1],
                isHeader = false
            )
        } else {
            return null
        }
    }
}
