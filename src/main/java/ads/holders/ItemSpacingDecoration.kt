/*
 * Converts a dp spacing to pixels each time RecyclerView asks for item offsets.
 */
package ads.holders

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [spacing] dp below every item of the list it decorates.
 */
class ItemSpacingDecoration(
    private val spacing: Int,
    private val context: Context,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Pixels are dp times density, truncated: 8 dp at density 2.75 gives 22 px. Left, top and
        // right stay as super left them.
        outRect.bottom = (spacing * context.resources.displayMetrics.density).toInt()
    }
}
