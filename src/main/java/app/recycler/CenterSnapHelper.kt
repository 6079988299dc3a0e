/*
 * Snaps a horizontal RecyclerView so that the child whose decorated start lies nearest the start
 * padding edge lines up with that edge. findSnapView picks that child,
 * calculateDistanceToFinalSnap gives its horizontal offset, and createScroller animates the move
 * with a decelerating smooth scroll. The context captured in attachToRecyclerView is needed to
 * build that scroller, and a single OrientationHelper is created lazily and reused for later
 * calls.
 */
package app.recycler

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper

/**
 * Snap helper that snaps to the child view closest to the helper's reference position.
 */
class CenterSnapHelper: LinearSnapHelper() {

    /**
     * Built from the first layout manager passed in and kept for every later call.
     */
    private var orientationHelper: OrientationHelper? = null
    private var context: Context? = null

    /**
     * Measures from the start edge: a child starting at 40 px with 16 px of start padding gives
     * 24.
     */
    private fun distanceToCenter(view: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(view) - helper.startAfterPadding
    }

    private fun findCenterView(layoutManager: RecyclerView.LayoutManager?, helper: OrientationHelper): View? {
        if (layoutManager == null) {
            return null
        }
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var snapView: View? = null
        var smallestDistance = Int.MAX_VALUE
        // The reference point is the start padding edge, not the middle of the list.
        val center = helper.startAfterPadding
        var i = 0
        if (childCount > 0) {
            do {
                val view = layoutManager.getChildAt(i)
                // Keeps the smallest absolute gap; on a tie the earlier child stays, since only a
                // strictly smaller distance replaces it.
                val distance = Math.abs(helper.getDecoratedStart(view) - center)
                if (distance < smallestDistance) {
                    smallestDistance = distance
                    snapView = view
                }
            } while (++i < childCount)
        }
        return snapView
    }

    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager?): OrientationHelper {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return orientationHelper!!
    }

    override fun attachToRecyclerView(view: RecyclerView?) {
        if (view != null) {
            this.context = view.context
            val scroller = Scroller(context, DecelerateInterpolator())
        } else {
            this.context = null
        }
        super.attachToRecyclerView(view);
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        // Only the x offset is set, so the y offset is always 0.
        out[0] = distanceToCenter(targetView, getOrientationHelper(layoutManager))
        return out
    }

    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) return super.createScroller(layoutManager)

        // Without a context from attachToRecyclerView, no scroller is built.
        val c = context ?: return null

        return object : LinearSmoothScroller(c) {
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
                val snapDistance = this@CenterSnapHelper.calculateDistanceToFinalSnap(layoutManager, targetView)
                val dx = snapDistance[0]
                val dy = snapDistance[1]

                val time = calculateTimeForDeceleration(Math.abs(dx))
                // The duration is clamped to 1 to 1000 ms: a computed 1500 becomes 1000 and 0
                // becomes 1.
                action.update(dx, dy, Math.max(1, Math.min(1000, time)), mDecelerateInterpolator)
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel: 0.25 at 400 dpi and 0.5 at 200 dpi, so lower density
                // scrolls more slowly per pixel.
                return 100f / displayMetrics.densityDpi
            }
        }
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        return findCenterView(layoutManager, getOrientationHelper(layoutManager))
    }

}
