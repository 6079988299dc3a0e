/*
 * Extends Glide request builders and managers with image-loading helpers. Two of them attach a
 * request listener that, once a drawable is ready, reaches the ImageView behind the target and
 * sets its scale type: one picks it from the drawable's shape, the other applies a fixed one. Both
 * listeners return false, so Glide still delivers the resource or failure to the target as usual.
 * The remaining helpers only choose what to load.
 */
package app.ui3

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import eu.fenrifen.core.models.ImageDescriptor
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget

fun RequestBuilder<Drawable>.applyFitListener(): RequestBuilder<Drawable> {
    return this.addListener(object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // Drawables without an intrinsic size report -1 for both sides; the sides are then
            // equal and the view crops.
            val h = resource?.intrinsicHeight
            val w = resource?.intrinsicWidth
            // Targets that are not ImageView targets give null here, so no view is touched.
            val viewTarget: ViewTarget<*, *>? = target as? ImageViewTarget<*>
            // Every loaded resource sets the scale type; equal
            // sides count as not taller and crop.
            if (h != null && w != null) {
                // Example: a drawable 300 high by 200 wide is taller, so it is fitted whole inside
                // the view.
                if (h > w) {
                    (viewTarget?.view as ImageView?)?.scaleType = ImageView.ScaleType.FIT_CENTER ?: return false
                } else {
                    (viewTarget?.view as ImageView?)?.scaleType = ImageView.ScaleType.CENTER_CROP ?: return false
                }
            }
            return false
        }

        // Returning false lets Glide pass the failure on to the target as it normally would.
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            return false
        }
    })
}

/**
 * The when has no else branch, so these three cases cover every descriptor kind; URL values are
 * loaded by their string form.
 */
fun RequestManager.loadDescriptor(descriptor: ImageDescriptor) = when (descriptor) {
    is ImageDescriptor.ResourceDescriptor -> load(descriptor.value)
    is ImageDescriptor.UrlDescriptor -> load(descriptor.value.toExternalForm())
    is ImageDescriptor.UriDescriptor -> load(descriptor.value)
}

fun RequestManager.loadUrl(url: String) = load(url)

fun RequestBuilder<Drawable>.applyScaleType(scaleType: ImageView.ScaleType): RequestBuilder<Drawable> {
    return this.addListener(object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            val viewTarget: ViewTarget<*, *>? = target as? ImageViewTarget<*>
            (viewTarget?.view as ImageView?)?.scaleType = scaleType
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            return false
        }
    })
}
