// Stand-in for the Google Mobile Ads SDK's native ad container: it keeps the asset views and the
// ad the app registers on it. Written from the app's callers.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var advertiserView: View? = null
    var mediaView: MediaView? = null
    /**
     * Only stored; the real setNativeAd also registers clicks and impressions.
     */
    var nativeAd: NativeAd? = null
}
