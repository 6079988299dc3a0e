/*
 * Sizes and fills the image from key.properties in bind; with no key or no properties, the view
 * keeps whatever size and image it already had.
 */
package app.ui.form

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.parameter.FieldValue
import app.parameter.Parameter
import app.parameter.ParameterItemSize
import com.bumptech.glide.Glide
import ui.helpers.DimensionUtils

/**
 * A picture of a form or table: the image at the address its parameter's properties hold, at the
 * size they give; it takes no input.
 */
class ImageParameterView(context: Context) : AppCompatImageView(context), FormField {
    override var listener: FieldListener? = null
    override var key: Parameter? = null
    override var value: FieldValue? = null

    init {
        // WRAP_CONTENT in both directions until bind picks a size.
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun bind() {
        val properties = key?.properties ?: return
        when (val size = properties.size) {
            is ParameterItemSize.FixedSize -> {
                // toInt truncates the converted size, and the result is used as one side for both
                // width and height, giving a square.
                val px = DimensionUtils.toPixels(context, size.value.toFloat()).toInt()
                layoutParams = ConstraintLayout.LayoutParams(px, px)
            }
            is ParameterItemSize.WeightedSize -> layoutParams = ConstraintLayout.LayoutParams(
                DimensionUtils.toPixels(context, size.width.toFloat()).toInt(),
                DimensionUtils.toPixels(context, size.height.toFloat()).toInt()
            )
            else -> Unit
        }
        // setImageResource returns Unit, which is not null, so Glide runs only when localResource
        // is null. Glide.with(this) ties the load to this view, and a later load into the view
        // replaces it.
        properties.localResource?.let { setImageResource(it) }
            ?: Glide.with(this).load(properties.content).into(this)
    }

    override fun showWarning(warning: String) {}
}
