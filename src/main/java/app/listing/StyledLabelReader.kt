/*
 * Reads an optional label from a view's XML attributes and wraps it in a Label; with null attrs
 * the label is null.
 */
package app.listing

import android.content.Context
import android.util.AttributeSet

import com.mbdiffusion.truckscorner.R.styleable as Styleable

class StyledLabelReader(context: Context, attrs: AttributeSet?) {

    private val label: String?

    init {
        label = if (attrs == null) {
            null
        }
        else {
            // Index 0 is the first attribute of the styleable, and getString gives null when it is
            // unset; recycle hands the pooled array back, so it is called only after the value is
            // read.
            val styledAttrs = context.obtainStyledAttributes(attrs, Styleable.MBDAdRowComponent)

            val label = styledAttrs.getString(0)

            styledAttrs.recycle()

            label
        }
    }

    fun toLabel(): Label {
        return Label(label)
    }
}
