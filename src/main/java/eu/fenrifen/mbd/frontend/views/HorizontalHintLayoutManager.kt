package eu.fenrifen.mbd.frontend.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.helpers.DimensionUtils
import kotlin.math.floor

/**
 * A [GridLayoutManager] that display items in one row and allows
 * to show a tail item after the last visible item.
 *
 * Items in the row take about [referenceColumnWidth] on the screen, so
 * [HorizontalHintLayoutManager] can calculate the rest of the item's width in the row.
 *
 * [hintWidth] is space that item in the row will leave empty on the screen, to
 * hint, that row has more data to scroll.
 * */
internal class HorizontalHintLayoutManager(
    context: Context,
    referenceColumnWidth: Int,
    hintWidth: Int
) : GridLayoutManager(context, 1, HORIZONTAL, false) {

    /**
     * Both reference sizes are converted to pixels once, so later layout math can subtract them
     * from the view's pixel width directly.
     */
    private val columnWidth = DimensionUtils.toPixels(context, referenceColumnWidth)
    private val hintWidth = DimensionUtils.toPixels(context, hintWidth)

    private val availableWidth: Int
        get() {
            return width - paddingLeft - paddingRight
        }

    private fun computeColumnWidth(): Int {
        // Worked example: available 1000 px, hint 100 px, column 250 px gives 900 / 250 = 3.6,
        // floored to 3, so each item is 300 px and the hint stays visible. If the remaining width
        // is below one column, the floor is 0 and one column is used instead.
        val validAvailableWidth = availableWidth - hintWidth.toInt()
        val ratio = validAvailableWidth.toFloat() / columnWidth
        val rnd = floor(ratio.toDouble()).toFloat()
        return validAvailableWidth / (rnd.toInt().takeIf { it != 0 } ?: 1)
    }

    private fun applyColumnWidth(layoutParams: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        // Width is only forced while the orientation is horizontal; a vertical orientation keeps
        // the size the parent produced.
        if (orientation == HORIZONTAL) {
            layoutParams.width = computeColumnWidth()
        }
        return layoutParams
    }

    /**
     * All three layout-params factories go through applyColumnWidth, so items get the computed
     * width however their params are created.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return applyColumnWidth(super.generateDefaultLayoutParams())
    }

    override fun generateLayoutParams(context: Context, attrs: AttributeSet): RecyclerView.LayoutParams {
        return applyColumnWidth(super.generateLayoutParams(context, attrs))
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return applyColumnWidth(super.generateLayoutParams(lp))
    }
}
