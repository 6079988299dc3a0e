/*
 * Reads status-indicator values from XML layout attributes and converts them into a StatusStyle.
 */
package classified.status

import android.content.Context
import android.util.AttributeSet
import com.mbdiffusion.truckscorner.R.styleable as Styleable

class StyleAttributes(
    context: Context,
    attrs: AttributeSet?,
) {
    private val label: String?

    private val icon: Int?

    private val color: Int?

    private val background: Int?

    init {
        // Without an attribute set, all four values stay null.
        if (attrs == null) {
            label = null
            icon = null
            color = null
            background = null
        } else {
            val styledAttributes = context.obtainStyledAttributes(attrs, Styleable.MBDAdStatusIndicatorComponent)
            // Indices refer to the entries of Styleable.attributes
            val label = styledAttributes.getString(3)
            // -1 is the default for a missing attribute and is turned into null below, so an
            // absent icon or colour becomes null in the StatusStyle.
            val icon = styledAttributes.getInt(2, -1)
            val color = styledAttributes.getColor(1, -1)
            val background = styledAttributes.getColor(0, -1)
            // The typed array is recycled only after all four values have been copied out, because
            // it must not be read afterwards.
            styledAttributes.recycle()
            this.label = label
            this.icon = icon.takeUnless { it == -1 }
            this.color = color.takeUnless { it == -1 }
            this.background = background.takeUnless { it == -1 }
        }
    }

    fun toStatusStyle(): StatusStyle = StatusStyle(label, icon, color, background)
}
