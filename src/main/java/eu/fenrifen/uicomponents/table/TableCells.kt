/*
 * Two read-only extension properties that only rename existing members.
 */
package eu.fenrifen.uicomponents.table

import app.forms.Ratio
import app.parameter.ParameterCell
import app.parameter.ParameterItem
import app.pricing.MBDTableComponentUIModel

// The item a table cell holds and the model's column layout, under the names the table component
// reads them by.
val ParameterCell.ParameterCellValue.element: ParameterItem get() = parameter

/**
 * The layout is nothing more than the left column's width ratio.
 */
val MBDTableComponentUIModel.layout: Ratio get() = leftColumnWidth
