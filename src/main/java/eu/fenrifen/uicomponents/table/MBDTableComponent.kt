/*
 * Builds a two-column table from a TableModel as a vertical stack of rows: an optional header row
 * comes first, followed by the content rows. Each row is a horizontal LinearLayout holding two
 * cells, and FormViewFactory creates each cell from a ParameterItem. The model's Ratio decides how
 * the two cells share a row's width. Header cells get a restyled copy of their item and the
 * highlight background. render clears the previous children first, so calling it again replaces
 * the table.
 */
package eu.fenrifen.uicomponents.table

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.form.FormViewFactory
import app.forms.Ratio
import ui.helpers.dpToPx
import kotlin.Pair
import app.parameter.ParameterCell
import app.parameter.ParameterItem
import app.pricing.TableModel
import resources.ConfigDefaults
import app.ui3.setPaddingAll

class MBDTableComponent : LinearLayout {

    companion object {

        /**
         * These are color resource ids, not colors. ContextCompat resolves them each time a cell
         * is created.
         */
        @ColorRes
        private val highlightColor: Int = ConfigDefaults.highlightColor

        @ColorRes
        private val defaultColor: Int = ConfigDefaults.defaultColor
    }

    /**
     * The factory is created on first use, when the first cell is built.
     */
    private val viewProvider by lazy { FormViewFactory() }
    /**
     * Converted once to pixels and applied as padding on all four sides of every cell, so adjacent
     * cells are separated by twice this value.
     */
    private val columnSpacing: Int = context.dpToPx(15f).toInt()

    constructor(context: Context) : super(context) {
        setupLayout()
    }

    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes) {
        setupLayout()
    }

    /**
     * Existing rows are removed before the new ones are built. A null header adds no header row,
     * and an empty rows list yields a table that is only the header or is empty.
     */
    fun render(uiModel: TableModel) {

        if (this.childCount > 0) {
            this.removeAllViews()
        }

        val rows = mutableListOf<View>()

        uiModel.header?.let { header ->
            val headerItem = createRow(header, true, uiModel.layout)
            rows.add(headerItem)
        }

        val contentRows = uiModel.rows.map { element ->
            createRow(element, false, uiModel.layout)
        }

        rows.addAll(contentRows)
        rows.onEach { row -> this@MBDTableComponent.addView(row) }
    }

    /**
     * This sets ConstraintLayout params on the table itself. A parent that adds the view with its
     * own params will replace them.
     */
    fun setupLayout() {
        this.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        this.orientation = VERTICAL
    }

    private fun createRow(
        data: Pair<ParameterCell, ParameterCell>,
        isHeader: Boolean,
        ratio: Ratio
    ): View {

        val rowLayout: LinearLayout

        with(LinearLayout(context)) {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // A weightSum of 1 lets the Fixed weights, ratio and 1 - ratio, fill the whole row.
            // For example, a ratio of 0.3 gives the left cell 30% of the width and the right cell
            // 70%.
            weightSum = 1f
            orientation = HORIZONTAL
            gravity = Gravity.CENTER

            rowLayout = this
        }

        val leftCell = createCell(data.first, isHeader)
        val rightCell = createCell(data.second, isHeader)

        rowLayout.addView(leftCell)
        rowLayout.addView(rightCell)

        // The casts hold because createCell always assigns LinearLayout.LayoutParams.
        when (ratio) {

            is Ratio.Scaled -> {
                val leftParams = leftCell.layoutParams as LinearLayout.LayoutParams
                leftParams.width = rowLayout.context.dpToPx(ratio.ratio).toInt()
                leftCell.layoutParams = leftParams
            }

            is Ratio.Fixed -> {
                val leftParams = leftCell.layoutParams as LinearLayout.LayoutParams
                leftParams.apply {
                    width = 0
                    weight = ratio.ratio
                }

                leftCell.layoutParams = leftParams

                val rightParams = rightCell.layoutParams as LinearLayout.LayoutParams

                rightParams.apply {
                    width = 0
                    weight = 1f - ratio.ratio
                }

                rightCell.layoutParams = rightParams
            }
        }

        return rowLayout
    }

    private fun createCell(cell: ParameterCell, isHeader: Boolean): View {
        // Header cells use a restyled copy so the model's own item is not replaced, while content
        // cells use the item as it is.
        val viewHolderData = when (cell) {
            is ParameterCell.ParameterCellValue -> {
                val item = if (isHeader) {
                    cell.element.copyWithAdjustedStyle()
                } else {
                    cell.element
                }

                viewProvider.createViewForModel(item, context)
            }
        }

        viewHolderData.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                // Applies to the table itself, not to the cell
                this@MBDTableComponent.setVerticalGravity(Gravity.CENTER_VERTICAL)
            }

            setPaddingAll(columnSpacing)

            // The background is set on each cell, so the row itself shows no color of its own.
            when (isHeader) {
                true -> setBackgroundColor(ContextCompat.getColor(this@MBDTableComponent.context, highlightColor))
                false -> setBackgroundColor(ContextCompat.getColor(this@MBDTableComponent.context, defaultColor))
            }
        }

        return viewHolderData
    }

    /**
     * Builds a new ParameterItem with the same fields, except that properties are passed through
     * withColor(Color.WHITE). If properties is null, the copy's properties stay null.
     */
    private fun ParameterItem.copyWithAdjustedStyle(): ParameterItem {
        return ParameterItem(
            code = code,
            parameterType = parameterType,
            margins = margins,
            properties = properties?.withColor(Color.WHITE),
            table = table
        )
    }
}
