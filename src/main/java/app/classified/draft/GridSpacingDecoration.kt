package app.classified.draft

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(private val spacing: Int, private val context: Context) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val pos = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition

        val scale = context.resources.displayMetrics.density
        // Positions 0 and 1 form the first row of a two-column grid, so only they get the 20dp top
        // inset.
        outRect.top = if (pos > 1) spacing else (20 * scale).toInt() // The first 2 items get a larger top margin
        // Items from position 8 on get a larger bottom margin
        outRect.bottom = if (pos > 7) {
            // From position 8 on, top is reset to spacing and bottom becomes 64dp; with density 2
            // that is 128px.
            outRect.top = spacing
            (64 * scale).toInt()
        } else spacing

        // Even positions get the wider left inset, odd positions the wider right inset
        when (pos % 2) {
            0 -> {
                // Doubling the outer side keeps the gap between columns equal to the edge gap:
                // spacing+spacing in the middle, 2*spacing at each edge.
                outRect.left = spacing * 2
                outRect.right = spacing
            }
        }
        if (pos % 2 != 0) {
            outRect.right = spacing * 2
            outRect.left = spacing
        }
    }
}
