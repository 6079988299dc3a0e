// Stand-in for the Google Mobile Ads SDK's native ad: it carries no real ad, so every asset is
// empty. Written from the app's callers.
package com.google.android.gms.ads.nativead

import com.google.android.gms.ads.MediaContent

class NativeAd {
    val headline: String? = null
    val body: String? = null
    val callToAction: String? = null
    val advertiser: String? = null
    val mediaContent: MediaContent? = null

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}
