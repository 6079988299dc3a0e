// Stand-in for the Google Mobile Ads SDK's interstitial load callback. Written from the app's
// callers.
package com.google.android.gms.ads.admanager

import com.google.android.gms.ads.LoadAdError

abstract class AdManagerInterstitialAdLoadCallback {
    open fun onAdLoaded(ad: AdManagerInterstitialAd) {}

    open fun onAdFailedToLoad(error: LoadAdError) {}
}
