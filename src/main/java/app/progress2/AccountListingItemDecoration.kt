/*
 * Adds a fixed gap under each row, including the last one, and nothing above or beside it.
 */
package app.progress2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves [spacing] pixels below every row of a listing. */
class AccountListingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // super leaves the rect zeroed, so only the bottom offset is set.
        outRect.bottom = spacing
    }
}
