/*
 * Creates and tracks one Ad Manager banner view per loader. loadAd clears earlier state, then
 * builds a view sized from the backend format and starts a plain, unparameterised request. It
 * attaches a listener that logs failures under the ad unit id and calls the caller's callback on
 * success. isLoaded is never set by the SDK callback; it changes only when the caller calls
 * signalLoaded.
 */
package app.ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import errors.AdLoadErrorMapper

class BannerAdLoader {
    private class BannerAdListener(
        private val adUnitId: String,
        private val onAdLoadedCallback: () -> Unit,
        private val logger: AdErrorLogger = AdErrorLogger
    ) : AdListener() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            logger.logError(AdLoadErrorMapper.map(adError, adUnitId))
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            onAdLoadedCallback()
        }
    }

    var adView: AdManagerAdView? = null
        private set

    var isLoaded: Boolean = false
        private set

    fun reset() {
        adView = null
        isLoaded = false
    }

    fun loadAd(
        adParams: ModelAdServerFormat,
        context: Context,
        onAdLoaded: () -> Unit
    ): AdManagerAdView {
        // Clearing first means isLoaded and adView never carry over from an earlier request.
        reset()

        val adView = AdManagerAdView(context).apply {
            adUnitId = adParams.adUnitId
            // Only a null size string falls back to the standard banner size. Text with no
            // parsable pairs yields an empty array, and that empty array is passed on as is.
            val sizes = adParams.toAdSizes() ?: run {
                arrayOf(AdSize.BANNER)
            }
            setAdSizes(*sizes)
            adListener = BannerAdListener(adParams.adUnitId, onAdLoaded)
            loadAd(AdManagerAdRequest.Builder().build())
        }

        this.adView = adView
        return adView
    }

    /**
     * A call while the flag is already true clears it instead of setting it, so two calls in a row
     * leave isLoaded false.
     */
    fun signalLoaded() {
        if (isLoaded) {
            isLoaded = false
            print("Tried to signal loader as loaded when it is not")
            return
        }
        isLoaded = true
    }
}
