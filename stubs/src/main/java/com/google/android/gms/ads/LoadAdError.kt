// Stand-in for the Google Mobile Ads SDK (the served play-services-ads is an older API without
// this class): the error a failed ad load reports. Written from the app's callers.
package com.google.android.gms.ads

/**
 * Lacks the real AdError superclass.
 */
class LoadAdError(
    val code: Int,
    val message: String,
    val domain: String,
) {
    override fun toString(): String = "LoadAdError(code=$code, message=$message, domain=$domain)"
}
