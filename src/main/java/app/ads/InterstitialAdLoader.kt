/*
 * Loads one Ad Manager interstitial as a suspending call. loadInterstitialAd suspends the
 * coroutine and starts the SDK load with a request built by AdRequestFactory from the backend
 * format. It passes a callback that hands whichever outcome arrives, the ad or the mapped error,
 * to resumeWithError on the continuation. On failure the SDK error is first mapped with the ad
 * unit id and logged. Only then is it forwarded, so every failure is reported whether or not a
 * callback is set.
 */
package app.ads

import android.content.Context
import app.support2.resumeWithError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import errors.AdLoadErrorMapper
import kotlinx.coroutines.suspendCancellableCoroutine

object InterstitialAdLoader {


    /**
     * The callback is optional. Without one, a loaded ad is dropped and a failure is only logged.
     */
    private class InterstitialLoadCallback(
        private val adUnitId: String,
        private val logger: AdErrorLogger = AdErrorLogger,
        private val callback:
        ((interstitialAd: InterstitialAd?, error: Error?) -> Unit)? = null
    ) :
        AdManagerInterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: AdManagerInterstitialAd) {
            super.onAdLoaded(ad)
            callback?.invoke(ad, null)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            val mappedError = AdLoadErrorMapper.map(error, adUnitId)
            logger.logError(mappedError)
            callback?.invoke(null, mappedError)
        }
    }

    /**
     * The ad unit id from the format is used both for the SDK load and for labelling any mapped
     * error.
     */
    suspend fun loadInterstitialAd(
        adParams: ModelAdServerFormat,
        context: Context
    ): InterstitialAd =
        suspendCancellableCoroutine { continuation ->

            AdManagerInterstitialAd.load(
                context,
                adParams.adUnitId,
                AdRequestFactory.build(adParams),
                InterstitialLoadCallback(
                    adParams.adUnitId,
                    callback = { interstitialAd: InterstitialAd?, error: Error? ->
                        continuation.resumeWithError(interstitialAd, error)
                    }
                )
            )
        }
}
