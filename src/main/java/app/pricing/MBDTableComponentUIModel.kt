/*
 * UI model of a two-column table with an optional header pair, body pairs and a left-column width
 * ratio. toTableSpec flattens it into table attribute rows, with the header first and flagged
 * true.
 */
package app.pricing

import app.forms.Ratio
import app.parameter.ParameterCell
import app.parameter.ParameterItemTableAttributes
import app.parameter.ParameterItemTableLayout
import app.parameter.ParameterItemTableRow

data class MBDTableComponentUIModel(
    val header: Pair<ParameterCell, ParameterCell>?,
    val rows: List<Pair<ParameterCell, ParameterCell>>,
    val leftColumnWidth: Ratio = Ratio.Fixed(0.5f)
) {

    companion object TableModelFactory {

        /**
         * The result has no header and no rows, and keeps the default half-width left column.
         */
        fun createEmpty(): MBDTableComponentUIModel {
            return MBDTableComponentUIModel(null, emptyList())
        }
    }

    fun toTableSpec(): ParameterItemTableAttributes {
        val items = mutableListOf<ParameterItemTableRow>()
        header?.let { items.add(ParameterItemTableRow(it.first, it.second, true)) }
        rows.forEach { items.add(ParameterItemTableRow(it.first, it.second, false)) }
        return ParameterItemTableAttributes(items, ParameterItemTableLayout(leftColumnWidth))
    }
}
