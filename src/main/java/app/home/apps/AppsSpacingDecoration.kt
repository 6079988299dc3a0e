/*
 * Adds a left inset before each app card in a RecyclerView, converted from dp to pixels by screen
 * density.
 */
package app.home.apps

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.root.AppContainer

class AppsSpacingDecoration(
    private var context: Context,
) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left =
            (
                if (AppContainer.services.displayConfig.isWideLayout && parent.getChildAdapterPosition(view) != 0) {
                    20f
                } else {
                    12f
                } *
                    context.resources.displayMetrics.density
                ).toInt()
    }
}
