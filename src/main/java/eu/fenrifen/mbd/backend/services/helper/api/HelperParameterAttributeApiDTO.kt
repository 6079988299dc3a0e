package eu.fenrifen.mbd.backend.services.helper.api

import app.parameter.ParameterCell
import parameter.ParameterItemPropertySize
import app.parameter.ParameterItemTableRow
import eu.fenrifen.core.models.parameters.FontWeight
import eu.fenrifen.core.models.parameters.TextAlignment
import com.squareup.moshi.JsonClass

/**
 * One table row taken from up to two picture and text pairs.
 */
@JsonClass(generateAdapter = true)
data class HelperParameterAttributeApiDTO(
    val picture: String?,
    val content: String?,
    val picture2: String?,
    val content2: String?,
    val size: ParameterItemPropertySize?
) {

    /**
     * Cells are gathered in the order picture, content, picture2, content2, and the first two
     * present become key and value; with fewer than two cells there is no row.
     */
    fun toItem(): ParameterItemTableRow? {
        val items: MutableList<ParameterCell> = mutableListOf()

        // Text after a picture is plain and default aligned; text with no picture is bold and
        // centred, as a heading.
        val hasImage = picture != null
        if (picture != null) {
            // One size, or the default, applies to both pictures.
            items += ParameterCell.Companion.createImage(picture, size = size ?: ParameterItemPropertySize.default)
        }
        if (content != null) {
            items += ParameterCell.Companion.createText(
                text = content,
                weight = if (hasImage) FontWeight.Normal else FontWeight.Bold,
                alignment = if (hasImage) TextAlignment.default else TextAlignment.Center
            )
        }
        if (picture2 != null) {
            items += ParameterCell.Companion.createImage(picture2, size = size ?: ParameterItemPropertySize.default)
        }
        if (content2 != null) {
            items += ParameterCell.Companion.createText(text = content2, weight = FontWeight.Normal, alignment = TextAlignment.default)
        }

        // A row is built from the first two cells only
        val firstTwoItems = items.take(2)
        if (firstTwoItems.count() == 2) {
            return ParameterItemTableRow(
                key = firstTwoItems[0],
                value = firstTwoItems[1],
                showBorder = false
            )
        } else {
            return null
        }
    }
}
