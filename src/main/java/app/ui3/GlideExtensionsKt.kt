package app.ui3

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import eu.fenrifen.core.models.ImageDescriptor
import l2.g_2
import m2.e_2
import m2.h_2
import m2.i_2
import v1.q_2

/**
 * Adds a listener that picks the scale type from the loaded drawable's shape: taller than wide
 * fits inside the view, otherwise the image is cropped to fill it.
 */
fun RequestBuilder<Drawable>.applyFitListener(): RequestBuilder<Drawable> {
    return this.addListener(object : g_2<Drawable> {
        override fun d(
            resource: Drawable?,
            model: Any?,
            target: h_2<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            val h = resource?.intrinsicHeight
            val w = resource?.intrinsicWidth
            val viewTarget: i_2? = target as? e_2
            // The first resource is skipped, so only later results change the scale type; equal
            // sides count as not taller and crop.
            if (!isFirstResource && h != null && w != null) {
                if (h > w) {
                    (viewTarget?.c() as ImageView?)?.scaleType = ImageView.ScaleType.FIT_CENTER ?: return false
                } else {
                    (viewTarget?.c() as ImageView?)?.scaleType = ImageView.ScaleType.CENTER_CROP ?: return false
                }
            }
            // Returning false lets Glide go on and set the resource on the target itself.
            return false
        }

        // Failures are not handled here; false leaves error handling to Glide.
        override fun h(e: q_2?, model: Any?, target: h_2<Drawable>?, isFirstResource: Boolean): Boolean {
            return false
        }
    })
}

fun RequestManager.loadDescriptor(descriptor: ImageDescriptor) = when (descriptor) {
    is ImageDescriptor.ResourceDescriptor -> load(descriptor.id)
    is ImageDescriptor.UrlDescriptor -> load(descriptor.url.toExternalForm())
    is ImageDescriptor.UriDescriptor -> load(descriptor.uri)
}

fun RequestManager.loadUrl(url: String) = load(url)

/**
 * Forces one scale type after each successful load, since a scale type set before the load may not
 * hold.
 */
fun RequestBuilder<Drawable>.applyScaleType(scaleType: ImageView.ScaleType): RequestBuilder<Drawable> {
    return this.addListener(object : g_2<Drawable> {
        override fun d(
            resource: Drawable?,
            model: Any?,
            target: h_2<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // Targets that are not view targets are ignored, so non-view loads pass through
            // unchanged.
            val viewTarget: i_2? = target as? e_2
            (viewTarget?.c() as ImageView?)?.scaleType = scaleType
            return false
        }

        override fun h(e: q_2?, model: Any?, target: h_2<Drawable>?, isFirstResource: Boolean): Boolean {
            return false
        }
    })
}
