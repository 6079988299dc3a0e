/*
 * Sizes an ImageView from parameter properties, fills it from remote content or a local resource,
 * and picks its scale type from the alignment.
 */
package app.ui3

import android.view.ViewGroup
import android.widget.ImageView
import app.parameter.ParameterItemProperties
import app.parameter.ParameterItemSize
import com.bumptech.glide.Glide
import eu.fenrifen.core.models.parameters.TextAlignment
import resources.ColorResources
import ui.helpers.DimensionUtils

/**
 * Writes into the existing layoutParams, so the view must already have them.
 */
fun ImageView.applyProperties(properties: ParameterItemProperties) {
    when (val size = properties.size) {
        is ParameterItemSize.FixedSize -> {
            // A fixed size gives a square: both sides use the same dp value.
            layoutParams.width = DimensionUtils.dpToPx(context, size.value).toInt()
            layoutParams.height = DimensionUtils.dpToPx(context, size.value).toInt()
        }

        is ParameterItemSize.WeightedSize -> {
            layoutParams.width = DimensionUtils.dpToPx(context, size.width).toInt()
            layoutParams.height = DimensionUtils.dpToPx(context, size.height).toInt()
        }

        else -> {
            // Any other size lets the view wrap its content.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    val content = properties.content
    if (content != null) {
        // Glide loads asynchronously, showing the placeholder until the content arrives.
        Glide.with(context)
            .load(content)
            .placeholder(ColorResources.placeholder)
            .into(this)
    } else {
        setImageResource(properties.localResource ?: ColorResources.placeholder)
    }

    // Alignment maps to fitting the image at the start, middle or end.
    scaleType = when (properties.align) {
        TextAlignment.Left -> ImageView.ScaleType.FIT_START
        TextAlignment.Center -> ImageView.ScaleType.FIT_CENTER
        TextAlignment.Right -> ImageView.ScaleType.FIT_END
    }
}
