/*
 * Each subclass wraps one loader and forwards isLoaded, load and signalLoaded to it. The base
 * class owns isVisible and sets it only in markDisplayed, which onDisplayed and onLoaded both
 * call.
 */
package app.classifieds.state

import android.content.Context
import app.ads.BannerAdLoader
import app.ads.NativeAdLoader
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat

/**
 * What fills an ad slot of a list: a banner (leaderboard, parallax) or a native ad. A slot is shown
 * once its ad has arrived and the screen has marked it displayed.
 */
sealed class AdContent {

    class PrimaryAdLoader(val bannerAdLoader: BannerAdLoader) : AdContent() {
        /**
         * Another name for bannerAdLoader.
         */
        val bannerLoader: BannerAdLoader get() = bannerAdLoader

        override fun isLoaded(): Boolean = bannerAdLoader.isLoaded

        /**
         * The loader's completion becomes onLoaded(null), so callers of load here always receive
         * null rather than a Throwable.
         */
        override fun load(format: ModelAdServerFormat, context: Context, onLoaded: (Throwable?) -> Unit) {
            bannerAdLoader.loadAd(format, context) { onLoaded(null) }
        }

        override fun signalLoaded() = bannerAdLoader.signalLoaded()
    }

    class SecondaryAdLoader(val nativeAdLoader: NativeAdLoader) : AdContent() {
        override fun isLoaded(): Boolean = nativeAdLoader.isLoaded

        override fun load(format: ModelAdServerFormat, context: Context, onLoaded: (Throwable?) -> Unit) {
            nativeAdLoader.buildAdLoader(format, context) { onLoaded(null) }
        }

        override fun signalLoaded() = nativeAdLoader.signalLoaded()
    }

    /** True once the loaded ad was marked displayed: only then does the slot take a row. */
    var isVisible: Boolean = false
        private set

    abstract fun isLoaded(): Boolean

    /** Requests the ad of the format; onLoaded runs when it has arrived. */
    abstract fun load(format: ModelAdServerFormat, context: Context, onLoaded: (Throwable?) -> Unit)

    protected abstract fun signalLoaded()

    /** Marks the arrived ad as displayed, so the list shows its slot. */
    fun markDisplayed() {
        signalLoaded()
        // signalLoaded runs first, then isVisible copies isLoaded. Marking an ad that has not
        // arrived leaves the slot hidden, and a later call after it arrives shows the slot.
        isVisible = isLoaded()
    }

    fun onDisplayed() = markDisplayed()

    fun onLoaded() = markDisplayed()
}
