// Stand-in for the Google Mobile Ads SDK's Ad Manager banner view: it shows no real ad. A load
// reports success to the listener on the main thread, so the banner slot is filled by this empty
// view. Written from the app's callers.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize

class AdManagerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var adUnitId: String? = null
    var adListener: AdListener? = null

    /** The sizes an ad may take: none is drawn here, so they are not kept. */
    fun setAdSizes(vararg sizes: AdSize) {}

    fun loadAd(request: AdManagerAdRequest) {
        // No adUnitId or size check here; the real view throws IllegalStateException without them.
        Handler(Looper.getMainLooper()).post { adListener?.onAdLoaded() }
    }
}
