/*
 * Only the text comes from the attributes, and all three colors come from DecorationStyle whatever
 * the layout sets.
 */
package ui.outlinedbutton

import android.content.Context
import android.util.AttributeSet
import app.style.DecorationStyle

/** Reads an outlined button's style from its layout attributes: its android:text, in the brand colours. */
class OutlinedButtonStyleReader(private val context: Context, private val attrs: AttributeSet?) {

    fun build(): OutlinedButtonStyle {
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        try {
            // Index 0 is android:text, the only attribute requested, and a missing text becomes an
            // empty string. The finally block recycles the array even if building throws.
            return OutlinedButtonStyle(
                text = array.getString(0) ?: "",
                outlineColor = DecorationStyle.outlineColor,
                textColor = DecorationStyle.primaryColor,
                backgroundColor = DecorationStyle.secondaryColor
            )
        } finally {
            array.recycle()
        }
    }
}
