package ads.holders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ParallaxCardBinding
import app.binding.ParallaxListCellBinding

/**
 * View holder representing a banner ad cell with a parallax banner.
 */
class ParallaxBannerViewHolder : RecyclerView.ViewHolder {
    lateinit var parallaxBanner:  FrameLayout
    lateinit var parallaxImageView: ImageView


    /**
     * Leaves both fields unset; attachToBanner then throws UninitializedPropertyAccessException.
     */
    constructor(view: View) : super(view)

    constructor(itemBinding: ParallaxCardBinding) : super(itemBinding.root) {
        parallaxBanner = itemBinding.parallaxBanner
        parallaxImageView = itemBinding.parallaxImageView
    }

    constructor(itemBinding: ParallaxListCellBinding) : super(itemBinding.root) {
        parallaxBanner = itemBinding.parallaxBanner
        parallaxImageView = itemBinding.parallaxImageView
    }

    /**
     * Attach a banner ad to the parallax banner in this view holder.
     */
    fun attachToBanner(pubView: View) {
        // Clear the banner's prior parent if it is a view group.
        (pubView.parent as? ViewGroup)?.removeAllViews()
        // A view can have only one parent, so addView throws IllegalStateException unless the line
        // above detached pubView first; that line also removes any siblings it had.
        parallaxBanner.addView(pubView)
    }
}
