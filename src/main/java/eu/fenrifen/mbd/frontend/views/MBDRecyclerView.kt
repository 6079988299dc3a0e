package eu.fenrifen.mbd.frontend.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmOverloads

/**
 * Recyclerview that reports it cannot scroll vertically while its first item has a height of 0
 * and is the first visible one.
 * This ensures that touch event does not intercept with recyclerview scrolling if recyclerview is at the top.
 */
internal class MBDRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun canScrollVertically(direction: Int): Boolean {
        val canScroll = super.canScrollVertically(direction)
        // getChildAt(0) is dereferenced directly, so this relies on super returning false when
        // there are no children, which short-circuits before the call.
        return if (canScroll &&
            getChildAt(0).height == 0 &&
            layoutManager is LinearLayoutManager &&
            (layoutManager as LinearLayoutManager)
                .findFirstVisibleItemPosition() == 0) {
            // Reporting "cannot scroll" lets the parent take the vertical gesture while the
            // zero-height first item is still at the top.
            false
        } else canScroll
    }
}
