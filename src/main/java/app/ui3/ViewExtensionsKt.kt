/*
 * Adds touch dimming feedback and uniform padding to any view.
 */
package app.ui3

import android.view.MotionEvent
import android.view.View

/**
 * Apply a highlighting effect on view item click
 */
fun View.highlightOnClick() {
    setOnTouchListener { highlightOnClick, motionEvent -> updateHighlight(this, highlightOnClick, motionEvent) }
}

/**
 * Down dims to half opacity without consuming the event. Up restores opacity, clicks and consumes.
 * Any other action, such as a move or cancel, restores full opacity.
 */
private fun updateHighlight(highlightOnClick: View, touchedView: View, event: MotionEvent?): Boolean {
    return when(event?.action) {
        MotionEvent.ACTION_DOWN -> {
            highlightOnClick.alpha = 0.5f
            false
        }
        MotionEvent.ACTION_UP -> {
            highlightOnClick.alpha = 1f
            highlightOnClick.performClick()
            true
        }
        else -> {
            highlightOnClick.alpha = 1f
            false
        }
    }
}

fun View.setPaddingAll(padding: Int) {
    setPadding(padding, padding, padding, padding)
}
