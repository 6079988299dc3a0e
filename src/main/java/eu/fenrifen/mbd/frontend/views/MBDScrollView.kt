package eu.fenrifen.mbd.frontend.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

/**
 * Custom [android.widget.ScrollView] that prevents descendants from gaining focus
 * by not taking them into account during focus traversal.
 *
 * This is useful in situations where we do not want items in a [android.widget.ScrollView]
 * that fall off the visible bounds to gain focus without scrolling the [android.widget.ScrollView].
 */

internal class MBDScrollView(context: Context, attrs: AttributeSet) :
    ScrollView(context, attrs) {
    /**
     * An empty list leaves focus traversal with no descendant candidates.
     */
    override fun getFocusables(direction: Int): ArrayList<View> {
        return ArrayList()
    }

    /**
     * Returning true reports focus as handled, so no child is asked to take focus.
     */
    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return true
    }
}
