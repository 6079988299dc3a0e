/*
 * Turns a view's layout attributes into a ButtonStyle that carries only the text.
 */
package buttons

import android.content.Context
import android.util.AttributeSet

/** Reads a button's style from its layout attributes: the android:text it is declared with. */
class ButtonStyleParser(private val context: Context, private val attrs: AttributeSet?) {

    fun parse(): ButtonStyle {
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        try {
            // A text that is not declared gives null; recycle in finally frees the typed array
            // even when reading fails.
            return ButtonStyle(text = array.getString(0))
        } finally {
            array.recycle()
        }
    }
}
