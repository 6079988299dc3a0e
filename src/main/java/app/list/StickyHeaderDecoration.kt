/*
 * Pins the header of the section at the top of a RecyclerView by drawing a separately bound copy
 * of that header over the list. Each onDrawOver pass takes the first visible child and walks back
 * through isHeader to find its section header. It then creates or reuses a bound holder for that
 * header and checks which child sits just below the pinned header's bottom edge. If that child is
 * itself a header, the pinned one is pushed up (clipped, or faded in overlay mode); otherwise it
 * is drawn at the top padding. The cached holder in currentHeader is shared with the touch
 * listener and cleared on data or layout changes.
 */
package app.list

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * isHeader is called with adapter positions and decides which items start a section; the
 * constructor only registers listeners on parent and does not add itself as a decoration.
 */
class StickyHeaderDecoration constructor(
    parent: RecyclerView,
    private val isOverlay: Boolean = false,
    private val isHeader: (position: Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * Adapter position of the pinned header paired with its bound holder; null means the next draw
     * creates and binds a fresh holder.
     */
    private var currentHeader: Pair<Int, RecyclerView.ViewHolder>? = null

    init {
        // The observer is registered only if an adapter is already set when the decoration is
        // built; only onChanged is overridden, so only whole-data-set notifications drop the
        // cache.
        parent.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                currentHeader = null
            }
        })
        parent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Any layout change drops the cache so the next draw re-measures the header
                // against the new size.
                currentHeader = null
            }
        })
        // Swallow touches that land on the pinned header
        parent.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
                // The header is laid out at 0, so its bottom is its measured height; with no
                // cached header the limit is 0 and only a down event at y ≤ 0 is intercepted.
                return motionEvent.action == MotionEvent.ACTION_DOWN && motionEvent.y <= (currentHeader?.second?.itemView?.bottom
                    ?: 0)
            }
        })
    }

    /**
     * Walks back from position until isHeader returns true; with headers at 0 and 5, position 8
     * gives 5 and position 3 gives 0. Returns -1 when no header is at or above position, and
     * position is tested before decrementing.
     */
    private fun findHeaderPosition(position: Int): Int {
        var pos = position
        while (true) {
            if (isHeader(pos)) return pos
            pos--
            if (pos < 0) {
                return -1
            }
        }
    }

    private fun createHeaderView(position: Int, parent: RecyclerView): View? {
        // The unchecked cast lets the generic createViewHolder and onBindViewHolder be called;
        // with no adapter nothing is drawn.
        val adapter = parent.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return null
        val headerPosition = findHeaderPosition(position)
        if (headerPosition == -1) {
            return null
        }
        val viewType = adapter.getItemViewType(headerPosition)
        // Reuse the cached header holder while it still matches
        if (currentHeader != null && currentHeader!!.first == headerPosition && currentHeader!!.second.itemViewType == viewType) {
            return currentHeader!!.second.itemView
        }
        // The new holder is created and bound outside the list's own recycling, so it never
        // becomes a child of the RecyclerView; it is measured and laid out by hand and then
        // cached.
        val holder = adapter.createViewHolder(parent, viewType)
        adapter.onBindViewHolder(holder, headerPosition)
        layoutHeader(parent, holder.itemView)
        currentHeader = headerPosition to holder
        return holder.itemView
    }

    private fun findHeaderViewUnder(parent: RecyclerView, y: Int): View? {
        // Returns the first child whose decorated bounds, margins included, satisfy top ≤ y <
        // bottom; a child spanning 100..160 matches y = 100 but not y = 160. Returns null when
        // there are no children or y falls in none.
        val childCount = parent.childCount
        if (childCount > 0) {
            var i = 0
            while (true) {
                val child = parent.getChildAt(i)
                val bounds = Rect()
                parent.getDecoratedBoundsWithMargins(child, bounds)
                if (bounds.bottom > y && bounds.top <= y) {
                    return child
                }
                val next = i + 1
                if (next >= childCount) {
                    break
                }
                i = next
            }
        }
        return null
    }

    private fun drawHeader(canvas: Canvas, headerView: View, top: Int) {
        // Save and restore keep the translation from leaking into later drawing on the shared
        // canvas.
        canvas.save()
        canvas.translate(0f, top.toFloat())
        headerView.draw(canvas)
        canvas.restore()
    }

    // Draws the header pushed up by the next header; in overlay mode it fades out instead of being clipped
    private fun drawHeaderWithTransition(
        canvas: Canvas,
        headerView: View,
        nextView: View,
        top: Int
    ) {
        canvas.save()
        if (!isOverlay) {
            // The clip keeps only the band from top to top plus the header height, so the part of
            // the header translated above top is cut off.
            canvas.clipRect(0, top, canvas.width, top + headerView.height)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Alpha is the fraction of the next header's height still below top; next header 30 px
            // below top with height 60 gives 30/60 × 255 ≈ 127. API 21 and up use the RectF
            // overload, older levels the flag overload.
            canvas.saveLayerAlpha(
                RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()),
                ((nextView.top - top).toFloat() / nextView.height * 255).toInt()
            )
        } else {
            canvas.saveLayerAlpha(
                0f,
                0f,
                canvas.width.toFloat(),
                canvas.height.toFloat(),
                ((nextView.top - top).toFloat() / nextView.height * 255).toInt(),
                Canvas.ALL_SAVE_FLAG
            )
        }
        // Puts the header's bottom on the next header's top, so as that header scrolls up the
        // pinned one moves up with it.
        canvas.translate(0f, (nextView.top - headerView.height).toFloat())
        headerView.draw(canvas)
        // In overlay mode saveLayerAlpha added a second save level, so two restores are needed to
        // get back to the state before this method.
        if (isOverlay) {
            canvas.restore()
        }
        canvas.restore()
    }

    private fun layoutHeader(parent: RecyclerView, headerView: View) {
        // With match_parent width the header gets exactly the list width minus horizontal padding,
        // e.g. 1080 with 16 px each side gives 1048. Height is unconstrained, so a wrap_content
        // header takes its natural height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        headerView.measure(
            ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.paddingLeft + parent.paddingRight,
                headerView.layoutParams.width
            ),
            ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.paddingTop + parent.paddingBottom,
                headerView.layoutParams.height
            )
        )
        // Because it is laid out at 0,0, headerView.bottom equals the measured height; onDrawOver
        // and the touch listener rely on that.
        headerView.layout(
            0, 0, headerView.measuredWidth, headerView.measuredHeight
        )
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawTop: Int
        super.onDrawOver(canvas, parent, state)
        // The first attached child is treated as the current top row; an empty list draws nothing.
        val oneView = parent.getChildAt(0) ?: return
        val viewPos = parent.getChildAdapterPosition(oneView)
        // -1 means the child has no adapter position; returning here also keeps findHeaderPosition
        // from starting at a negative index.
        if (viewPos == -1) {
            return
        }
        val headerView = createHeaderView(viewPos, parent) ?: return
        val nextView =
            findHeaderViewUnder(parent, headerView.bottom + parent.paddingTop) ?: return
        // If that row starts the next section, the pinned header is pushed up by it instead of
        // overlapping it.
        if (isHeader(parent.getChildAdapterPosition(nextView))) {
            drawTop = parent.paddingTop
            drawHeaderWithTransition(canvas, headerView, nextView, drawTop)
            return
        }
        drawTop = parent.paddingTop
        drawHeader(canvas, headerView, drawTop)
    }
}
