/*
 * Reads an option's title and value from XML layout attributes and turns them into an Option,
 * putting the value into a ButtonStyle.
 */
package app.addoption

import android.content.Context
import android.util.AttributeSet
import com.mbdiffusion.truckscorner.R.styleable as Styleable
import buttons.ButtonStyle

class OptionAttributes(
    context: Context,
    attrs: AttributeSet?,
) {

    private val optionName: String?
    private val optionValue: String?

    init {
        // Without an attribute set, both fields stay null.
        if(attrs == null) {
            optionName = null
            optionValue = null
        } else {
            val ta = context.obtainStyledAttributes(attrs, Styleable.MBDAddOptionComponent)
            // The title is read at index 1 and the value at index 0.
            val title = ta.getString(1)
            val value = ta.getString(0)
            // The TypedArray is recycled once both strings are read.
            ta.recycle()
            optionName = title
            optionValue = value
        }
    }

    fun toOption(): Option {
        return Option(
            optionName,
            ButtonStyle(optionValue, null, null)
        )
    }

}
