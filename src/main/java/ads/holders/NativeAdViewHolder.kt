/*
 * Wraps one native ad cell for a RecyclerView using the Google Mobile Ads NativeAdView. Either
 * binding constructor stores the container and its asset views, then registers them as the
 * headline, body, call-to-action, advertiser and media slots. bindNativeAd later writes the ad's
 * text and media into those views and assigns the ad to the container. The plain View constructor
 * does none of this, so calling bindNativeAd on such a holder throws
 * UninitializedPropertyAccessException.
 */
package ads.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.NativeAdCellBinding
import app.binding.NativeCardCellBinding
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * View holder representing a native ad cell.
 */
class NativeAdViewHolder : RecyclerView.ViewHolder {
    /**
     * The same object as the private container, exposed to callers as a plain ViewGroup.
     */
    lateinit var nativeAdLayout: ViewGroup
    private lateinit var nativeAdContainer: NativeAdView
    private lateinit var adPhoto: MediaView
    private lateinit var adTitle: TextView
    private lateinit var adDetail: TextView
    private lateinit var adCategory: TextView
    private lateinit var adLink: TextView


    constructor(view: View) : super(view)

    constructor(itemBinding: NativeCardCellBinding) : super(itemBinding.root) {
        nativeAdContainer = itemBinding.nativeAdContainer
        nativeAdLayout = nativeAdContainer
        adPhoto = itemBinding.ivAdNative
        adTitle = itemBinding.tvAdTitleNative
        adDetail = itemBinding.tvAdDetailNative
        adCategory = itemBinding.tvCategoryNative
        adLink = itemBinding.tvFindUsNative

        // Must run after the asset fields are assigned, because registerViews reads each of them.
        this.registerViews()
    }

    constructor(itemBinding: NativeAdCellBinding) : super(itemBinding.root) {
        nativeAdContainer = itemBinding.nativeAdContainer
        nativeAdLayout = nativeAdContainer
        adPhoto = itemBinding.ivAdNative
        adTitle = itemBinding.tvAdTitleNative
        adDetail = itemBinding.tvAdDetailNative
        adCategory = itemBinding.tvCategoryNative
        adLink = itemBinding.tvFindUsNative

        this.registerViews()
    }

    /**
     * Registers the asset views with the [NativeAdView].
     */
    private fun registerViews() {
        // Register view variable to native ad view
        nativeAdContainer.headlineView = this.adTitle
        nativeAdContainer.bodyView = this.adDetail
        nativeAdContainer.callToActionView = this.adLink
        nativeAdContainer.advertiserView = this.adCategory
        nativeAdContainer.mediaView = this.adPhoto
    }

    /**
     * Copies each asset from the ad into the view that registerViews registered for that slot.
     */
    private fun populateAdViews(ad: NativeAd) {
        // Populate our ad views with the ad's data
        this.adTitle.text = ad.headline
        this.adDetail.text = ad.body
        this.adLink.text = ad.callToAction
        this.adCategory.text = ad.advertiser
        this.adPhoto.setMediaContent(ad.mediaContent)
    }

    fun bindNativeAd(nativeAd: NativeAd) {
        // Fill the views, then hand the ad to the container
        populateAdViews(nativeAd)
        // Set last, after the assets are registered and filled, so the SDK ties the registered
        // views to this ad.
        nativeAdContainer.nativeAd = nativeAd
    }
}
