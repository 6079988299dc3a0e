/*
 * Builds the four parameter items of a price block, in this order: an info icon picture, a divider
 * line, a table and a translated label.
 */
package app.insertion

import app.codes.FieldCode
import app.parameter.ParameterItem
import app.parameter.ParameterItemMargins
import app.parameter.ParameterItemProperties
import app.parameter.ParameterItemSize
import app.parameter.ParameterItemTableAttributes
import app.repository.TranslationRepository
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.parameters.FontWeight
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.core.models.parameters.TextAlignment

/**
 * Holds no state; every value comes from constants and the two arguments of buildItems.
 */
object PriceTableItems {

    /**
     * Each call creates a new list; only the table item carries the given tableAttributes, and
     * only the label reads translationRepo, so its text is the translation at call time.
     */
    fun buildItems(
        tableAttributes: ParameterItemTableAttributes,
        translationRepo: TranslationRepository
    ): List<ParameterItem> {
        // Ids are fixed strings; the divider and the table have no properties, while the picture
        // and the label set size, weight and alignment, and the picture also sets the info
        // drawable.
        return listOf(
            ParameterItem(
                id = "info-icon",
                type = PropertyType.PICTURE,
                margins = ParameterItemMargins(0, 0, 8, 8),
                properties = ParameterItemProperties(
                    size = ParameterItemSize.WeightedSize(50, 50),
                    fontWeight = FontWeight.getDefault(),
                    alignment = TextAlignment.Center,
                    textValue = null,
                    textColor = null,
                    pictureId = R.drawable.ic_info
                ),
                tableAttributes = null
            ),
            ParameterItem(
                id = "divider",
                type = PropertyType.LINE,
                margins = ParameterItemMargins(15, 15, 8, 8),
                properties = null,
                tableAttributes = null
            ),
            ParameterItem(
                id = "renew-prices",
                type = PropertyType.TABLE,
                margins = ParameterItemMargins(0, 0, 8, 8),
                properties = null,
                tableAttributes = tableAttributes
            ),
            ParameterItem(
                id = "prices-label",
                type = PropertyType.LABEL,
                margins = ParameterItemMargins(15, 0, 8, 8),
                properties = ParameterItemProperties(
                    size = ParameterItemSize.FixedSize(15),
                    fontWeight = FontWeight.getDefault(),
                    alignment = TextAlignment.Left,
                    textValue = translationRepo.translate(FieldCode.Code36846.key),
                    textColor = null
                ),
                tableAttributes = null
            )
        )
    }
}
