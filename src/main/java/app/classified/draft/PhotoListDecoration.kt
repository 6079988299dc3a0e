/*
 * Adds right-hand spacing to photo-strip items, reading the position and item count again on every
 * layout pass.
 */
package app.classified.draft

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves 8dp between the photos of a horizontal photo strip (none after the last one). */
class PhotoListDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // With 3 photos last is 2, so positions 0 and 1 get 8dp (16px at density 2) and position 2
        // gets 0; a view with no position (-1) or an empty adapter also gets 0.
        outRect.right = if (position in 0 until last) (8 * view.resources.displayMetrics.density).toInt() else 0
    }
}
