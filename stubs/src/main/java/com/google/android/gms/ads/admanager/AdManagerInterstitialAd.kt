// Stand-in for the Google Mobile Ads SDK's Ad Manager interstitial: it shows no real ad. A load
// hands an empty interstitial to the callback on the main thread. Written from the app's callers.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.interstitial.InterstitialAd

class AdManagerInterstitialAd private constructor(adUnitId: String) : InterstitialAd(adUnitId) {

    companion object {
        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            request: AdManagerAdRequest,
            callback: AdManagerInterstitialAdLoadCallback,
        ) {
            // Never calls onAdFailedToLoad, as the real load does on no fill.
            Handler(Looper.getMainLooper()).post {
                callback.onAdLoaded(AdManagerInterstitialAd(adUnitId))
            }
        }
    }
}
