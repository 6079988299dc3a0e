/*
 * Builds one label/value row as a horizontal LinearLayout whose two text views split the width
 * equally, then fills it through bind. bind sets the texts, bold style, start icon and underline,
 * and stores the link. The click handler from setListener reports whichever link the latest bind
 * stored. setValue changes only the value text and leaves style, icon, link and underline as they
 * were.
 */
package rows

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import attributes.AttributeLink
import attributes.AttributeRowListener

/**
 * One attribute of an ad: its label on the left, its value (with its unit) on the right. A value
 * that is a link is underlined and tells the listener when it is tapped.
 */
open class AttributeRowView(context: Context) : LinearLayout(context) {

    protected val labelView = TextView(context)
    protected val valueView = TextView(context)
    private var link: AttributeLink = AttributeLink(null)

    init {
        orientation = HORIZONTAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // 8dp converted to pixels and truncated: at a density of 2.75 this gives 22 pixels above
        // and below.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
        addView(labelView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        valueView.gravity = Gravity.END
        addView(valueView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun bind(label: String?, value: String, highlighted: Boolean, link: String?, icon: Int) {
        labelView.text = label
        valueView.text = value
        valueView.setTypeface(null, if (highlighted) Typeface.BOLD else Typeface.NORMAL)
        if (icon != 0) valueView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        this.link = AttributeLink(link)
        // The flag is cleared as well as set, so a row bound first with a link and then without
        // one loses its underline.
        valueView.paintFlags = if (this.link.hasLink) {
            valueView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            valueView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
    }

    fun setValue(value: String) {
        valueView.text = value
    }

    fun setListener(listener: AttributeRowListener?) {
        // The handler reads the link field only when tapped, so a later bind changes what is
        // reported without calling this again. With a null listener a tap does nothing.
        valueView.setOnClickListener { listener?.onAttributeLinkClick(link) }
    }
}
