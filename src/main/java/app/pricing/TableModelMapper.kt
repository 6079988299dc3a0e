package app.pricing

import app.parameter.ParameterCell
import app.parameter.ParameterItemTableAttributes

/**
 * Inverse of toTableSpec for tables with at most one header row.
 */
fun ParameterItemTableAttributes.toTableModel(): MBDTableComponentUIModel {
    // The first row flagged as header becomes the header; every other row is kept as a plain row
    var header: Pair<ParameterCell, ParameterCell>? = null
    val rows = mutableListOf<Pair<ParameterCell, ParameterCell>>()

    this.rows.forEach {
        if (it.isHeader && header == null) {
            header = Pair(it.leftCell, it.rightCell)
        } else {
            rows.add(Pair(it.leftCell, it.rightCell))
        }
    }

    // Only the first header-flagged row is taken; later ones are kept as plain rows, so a round
    // trip can unflag them.
    return MBDTableComponentUIModel(header = header, rows = rows, layout.leftColumnWidth)
}
