// Stand-in for the Google Mobile Ads SDK's ad listener, in the form the app's code uses (a failed
// load reports a LoadAdError). It takes the place of the served play-services-ads class of the
// same name; written from the app's callers.
package com.google.android.gms.ads

/**
 * Lacks the real onAdClicked and onAdClosed.
 */
abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
