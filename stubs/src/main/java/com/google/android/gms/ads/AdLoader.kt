// Stand-in for the Google Mobile Ads SDK's native ad loader: it shows no real ads. A load hands an
// empty native ad (no headline, body, media...) to the listener on the main thread, so the list's
// ad slot is filled by the stand-in. It takes the place of the served play-services-ads class of
// the same name; written from the app's callers.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(
    val adUnitId: String,
    private val nativeAdListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?,
) {
    var isLoading: Boolean = false
        private set

    fun loadAd(request: AdManagerAdRequest) {
        isLoading = true
        // Every load succeeds: onAdFailedToLoad is never called, though the real loader calls it
        // on a no-fill or network error.
        Handler(Looper.getMainLooper()).post {
            isLoading = false
            nativeAdListener?.onNativeAdLoaded(NativeAd())
            adListener?.onAdLoaded()
        }
    }

    class Builder(private val context: Context, private val adUnitId: String) {
        private var nativeAdListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder =
            apply { nativeAdListener = listener }

        fun withAdListener(listener: AdListener): Builder = apply { adListener = listener }

        fun build(): AdLoader = AdLoader(adUnitId, nativeAdListener, adListener)
    }
}
