/*
 * Describes two selection cases: a whole option item, or one value of one property within an item,
 * which carries all three models.
 */
package app.posting.ui

import eu.fenrifen.mbd.backend.models.options.ModelOptionItem
import eu.fenrifen.mbd.backend.models.options.ModelOptionProperty
import eu.fenrifen.mbd.backend.models.options.ModelOptionPropertyValue

sealed class OptionSelection {
    class OptionItemSelected(
        val item: ModelOptionItem
    ) : OptionSelection()

    class OptionValueSelected(
        val item: ModelOptionItem,
        val property: ModelOptionProperty,
        val value: ModelOptionPropertyValue
    ) : OptionSelection()
}
