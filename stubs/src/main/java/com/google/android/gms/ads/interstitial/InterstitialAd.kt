// Stand-in for the Google Mobile Ads SDK's interstitial ad: it holds its ad unit and shows no real
// ad. Written from the app's callers.
package com.google.android.gms.ads.interstitial

abstract class InterstitialAd(val adUnitId: String) {
    /** Shows nothing: the stand-in has no real ad to put on screen. */
    fun show(activity: android.app.Activity) {}
}
