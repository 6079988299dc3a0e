/*
 * Both touch hooks return false, so the scroller never takes a gesture from its children and never
 * consumes one itself. Each touch goes on to the views around it.
 */
package eu.fenrifen.mbd.frontend.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * Horizontal scroller of the comparator grid: it takes no touch itself, so every gesture reaches
 * the grid, which scrolls its scrollers together (ComparatorGridView).
 */
class HScroll(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    /**
     * The suppression covers lint's warning about an onTouchEvent override that never calls
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}
