/*
 * Feeds a ViewPager with one inflated page per image descriptor and loads each image through Glide
 * into that page's ImageView. A feature flag and the display mode choose the layout, and the mode
 * also sets how the image is fitted. The first image's bitmap is kept in currentBitmap once Glide
 * delivers it. Taps on a page pass its position to the listener.
 */
package app.ui5

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.admode.AdDisplayMode
import app.support2.weak
import app.ui3.applyFitListener
import app.ui3.loadDescriptor
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ImageDescriptor
import app.root.AppContainer
import app.features.FeatureFlag

/**
 * Both arguments are nullable: a null list gives zero pages, and a null mode skips the fit
 * handling.
 */
class GalleryPageAdapter(private val images: List<ImageDescriptor>?, private val mode : AdDisplayMode?) : PagerAdapter() {
    private val listenerDelegate = weak<Listener?>()
    var listener: Listener? by listenerDelegate
    /**
     * This is set only by page 0's load listener, and only for a BitmapDrawable result, so it
     * stays null until then or if that load fails.
     */
    var currentBitmap: Bitmap? = null
        private set

    interface Listener {
        fun onItemSelected(position: Int)
    }
    private fun onItemClick(position: Int, view: View?) {
        listener?.onItemSelected(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // The zoom layout is used only when the flag is on and the mode is not Embedded. For
        // example, with the flag on, Fullscreen or a null mode inflates gallery_item_zoom, while
        // with the flag off every page uses gallery_item.
        val view: View = if (AppContainer.features().isEnabled(FeatureFlag.GalleryZoomable)) {
            if (mode == AdDisplayMode.Embedded) {
                LayoutInflater.from(container.context)
                    .inflate(R.layout.gallery_item, container, false)
            } else {
                LayoutInflater.from(container.context)
                    .inflate(R.layout.gallery_item_zoom, container, false)
            }
        } else {
            LayoutInflater.from(container.context)
                .inflate(R.layout.gallery_item, container, false)
        }

        val view1 = view.findViewById<ImageView>(R.id.galleryImage)

        if(images!=null) {
            var builder = Glide.with(container.context)
                .loadDescriptor(images[position])

            if (position == 0) {
                // keep the first image's bitmap once it is loaded
                builder = builder.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on with its normal handling of the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Other Drawable types leave currentBitmap unchanged.
                        if (resource is BitmapDrawable) {
                            val bitmap = resource.bitmap
                            if (bitmap != null) {
                                currentBitmap = bitmap
                            }
                        }
                        return false
                    }

                })
            }

            // Embedded uses the applyFitListener extension on the builder, Fullscreen forces
            // FIT_CENTER on the view, and other modes keep the layout's scale type.
            when(mode) {
                AdDisplayMode.Embedded -> {
                    builder.applyFitListener()
                }
                AdDisplayMode.Fullscreen -> {
                    view1.scaleType = ImageView.ScaleType.FIT_CENTER
                }
                else -> {}
            }
            builder.into(view1)

        }

        // The lambda's parameter shadows the outer view, and onItemClick uses only the position.
        view.setOnClickListener { view: View? ->
            onItemClick(
                position,
                view
            )
        }

        // The pager needs the page attached here, and the returned view is the key that
        // isViewFromObject compares.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is View) {
            container.removeView(`object`)
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return images?.size ?: 0
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE
    }
}
