/*
 * A text-only form row with no input, so reset() and showWarning() do nothing. bind() applies the
 * margins and text properties carried by the key. A row with no key, or a key with neither margins
 * nor properties, keeps the full-width layout and text appearance set in init().
 */
package app.ui.form

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.parameter.FieldValue
import app.parameter.Parameter
import app.ui3.applyTextProperties
import resources.AppColors
import ui.helpers.DimensionUtils

class ItemView : AppCompatTextView, FormField {
    override var key: Parameter? = null
    override var value: FieldValue? = null

    constructor(context: Context) : super(context) {
        init()
    }

    override var listener: FieldListener? = null

    override fun reset() {}

    override fun showWarning(warning: String) {}

    fun init() {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        TextViewCompat.setTextAppearance(this, AppColors.transparent)
    }

    override fun bind() {
        // Each bind builds new params, so margins from an earlier key do not carry over. Every
        // side goes through DimensionUtils.toPixels and toInt truncation: a result of 12.7 becomes
        // 12 px.
        key?.margins?.let {
            val layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val left = DimensionUtils.toPixels(context, it.left).toInt()
            val top = DimensionUtils.toPixels(context, it.top).toInt()
            val right = DimensionUtils.toPixels(context, it.right).toInt()
            val bottom = DimensionUtils.toPixels(context, it.bottom).toInt()
            layoutParams.setMargins(left, top, right, bottom)
            this.layoutParams = layoutParams
        }

        // The text styling rules live in applyTextProperties; this only passes on the key's
        // properties.
        key?.properties?.let {
            applyTextProperties(it)
        }
    }
}
