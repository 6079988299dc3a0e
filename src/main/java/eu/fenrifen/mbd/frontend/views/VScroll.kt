/*
 * Neither intercepting nor consuming any touch, the scroller lets every gesture pass through it to
 * its children or its parent.
 */
package eu.fenrifen.mbd.frontend.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * Vertical scroller of the comparator grid's specs: it takes no touch itself, so every gesture
 * reaches the grid, which scrolls its scrollers together (ComparatorGridView).
 */
class VScroll(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    /**
     * The suppression silences lint's check for an onTouchEvent override without a performClick
     * call.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}
