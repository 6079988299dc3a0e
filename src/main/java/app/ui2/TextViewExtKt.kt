/*
 * Shows or hides a TextView depending on whether its text is null or empty, where GONE frees the
 * layout space and INVISIBLE keeps it, and adds underlining.
 */
package app.ui2

import android.graphics.Paint
import android.view.View
import android.widget.TextView

fun TextView.hideIfEmpty() {
    visibility = when(text.isNullOrEmpty()) {
        true -> View.GONE
        else -> View.VISIBLE
    }
}

fun TextView.invisibleIfEmpty() {
    visibility = when(text.isNullOrEmpty()) {
        true -> View.INVISIBLE
        else -> View.VISIBLE
    }
}

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
