package app.interstitial

import android.app.Activity
import app.ads.InterstitialAdLoader
import app.dealer.AutoRefresher
import app.dealer.ClearCacheUseCase
import app.navigation.BaseScreenFragment
import com.google.android.gms.ads.interstitial.InterstitialAd
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Holds the main interstitial once it has been loaded and exposes it as a flow.
 * Increments the interstitial pub counter whenever the screen state reports that back is not enabled.
 */
class RateCalculator(
    private val showInterstitialUseCase: AutoRefresher,
    private val incrementInterstitialPubCounterUseCase: ClearCacheUseCase,
) {
    /**
     * A CompletableDeferred completes only once, so later complete calls are ignored and the first
     * main ad stays.
     */
    private val interstitialState: CompletableDeferred<InterstitialAd> = CompletableDeferred()

    /**
     * Cold flow: each collector waits for the refresh result and the stored ad, then receives that
     * same ad once.
     */
    private val interstitialFlow: Flow<InterstitialAd> = flow {
        // Waits for the show use case and for the first loaded interstitial
        showInterstitialUseCase.refreshSignal.await()
        emit(interstitialState.await())
    }

    init {
        MainScope().launch {
            // clearCache runs once for every emitted state whose back navigation is disabled.
            BaseScreenFragment.EventBus.stateFlow.collectLatest { previousState ->
                if (previousState.isBackEnabled().not()) {
                    incrementInterstitialPubCounterUseCase.clearCache()
                }
            }
        }
    }

    /**
     * Loads an interstitial for the given format; only the one for the main key is kept
     */
    suspend fun loadAndShowInterstitial(
        key: String,
        format: ModelAdServerFormat,
        activity: Activity
    ) {
        // A failed load becomes null, so nothing is stored and collectors keep waiting for a later
        // successful load.
        val interstitialAd = try {
            InterstitialAdLoader.loadInterstitialAd(format, activity)
        } catch (e: Exception) {
            null
        }
        // Ads loaded under any other key are discarded.
        if (interstitialAd != null && key == CURR_INTERSTITIAL_KEY) {
            interstitialState.complete(interstitialAd)
        }
    }

    /**
     * Matching the key to the corresponding [Flow]
     */
    fun getInterstitialFlow(key: String): Flow<InterstitialAd> {
        // An unknown key throws Error, which catch (e: Exception) blocks do not catch.
        return when (key) {
            CURR_INTERSTITIAL_KEY -> interstitialFlow
            else -> throw Error("Interstitial with key not available: $key")
        }
    }

    // The same calls under the names the main screen uses.
    suspend fun loadInterstitial(key: String, format: ModelAdServerFormat, activity: Activity) = loadAndShowInterstitial(key, format, activity)
    fun interstitials(key: String): Flow<InterstitialAd> = getInterstitialFlow(key)

    companion object {
        private const val CURR_INTERSTITIAL_KEY = "PubController_MAIN_INTERSTITIAL"
    }
}
