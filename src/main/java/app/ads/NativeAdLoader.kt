/*
 * Builds and starts an AdLoader for one native ad per loader. When the SDK delivers an ad, it is
 * stored, marked as delivered and passed to the caller's callback. The caller then confirms it
 * with signalLoaded, which sets isLoaded only if an ad arrived since the last reset. Failures are
 * mapped with the ad unit id and logged; no failure reaches the caller.
 */
package app.ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import errors.AdLoadErrorMapper

class NativeAdLoader {
    private class NativeAdListener(
        private val adUnitId: String,
        private val logger: AdErrorLogger = AdErrorLogger
    ) : AdListener() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            logger.logError(AdLoadErrorMapper.map(adError, adUnitId))
        }
    }

    var nativeAd: NativeAd? = null
        private set

    var isLoaded: Boolean = false
        private set

    /**
     * Set only when the SDK delivers an ad. It keeps "an ad arrived" apart from the caller's
     * confirmation held in isLoaded.
     */
    private var signaled = false

    fun reset() {
        nativeAd = null
        isLoaded = false
        signaled = false
    }

    fun buildAdLoader(
        adParams: ModelAdServerFormat,
        context: Context,
        onAdLoaded: (nativeAd: NativeAd) -> Unit
    ): AdLoader {
        // Clears the previous ad and both flags, so a later signalLoaded cannot confirm an ad from
        // an earlier request.
        reset()

        val adLoader = AdLoader.Builder(context, adParams.adUnitId)
            .forNativeAd { ad: NativeAd ->
                this.nativeAd = ad
                // Set before the callback runs, so a signalLoaded made from inside onAdLoaded
                // already succeeds.
                signaled = true
                onAdLoaded(ad)
            }
            .withAdListener(NativeAdListener(adParams.adUnitId))
            .build()

        adLoader.loadAd(AdRequestFactory.build(adParams))
        return adLoader
    }

    fun signalLoaded() {
        if (!signaled) {
            isLoaded = false
            print("Tried to signal loader as loaded when it is not")
            return
        }
        isLoaded = true
    }
}
