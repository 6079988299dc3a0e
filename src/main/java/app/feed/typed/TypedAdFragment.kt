/*
 * Fills one ad slot with a banner. The slot's AdFormatType comes from the arguments set by create.
 * The fragment collects the section view model's states while the view is started. The first state
 * that yields a server format for the slot has the BannerAdLoader build a banner view, which is
 * added to the section's FrameLayout. The loader's adView check stops a second banner, and the
 * loader is reset when the view is destroyed.
 */
package app.feed.typed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import ad.view.SubmitResult
import ads.AdType
import app.ads.BannerAdLoader
import app.feed.ads.AdSectionFragment
import eu.fenrifen.mbd.backend.models.AdFormatType
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat
import eu.fenrifen.mbd.backend.models.ModelAdServerFormatsHolder
import kotlinx.coroutines.flow.collectLatest

/**
 * An ad slot of the ad view (the leaderboard under the header, the square at the end): once the ad
 * is shown, the slot's format from the ad's publishing parameters is loaded into the section by the
 * banner loader. Without that format the section stays empty.
 */
class TypedAdFragment : AdSectionFragment() {

    /**
     * Read from the arguments on every access, so it survives recreation; the Typed type built
     * from it keeps sections of different slots apart.
     */
    private val format: AdFormatType
        get() = requireArguments().getSerializable(FORMAT_KEY) as AdFormatType

    override val type: AdType
        get() = AdType.Typed(format)

    private val loader = BannerAdLoader()
    private var container: FrameLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).also { this.container = it }

    override fun onDestroyView() {
        super.onDestroyView()
        loader.reset()
        container = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { viewModel.stateFlow.collectLatest { renderState(it) } }
    }

    private fun renderState(state: SubmitResult) {
        // Null for any state other than Success or Preview, and when the ad, its parameters or its
        // server formats are missing.
        val formats = when (state) {
            is SubmitResult.Success, is SubmitResult.Preview -> state.getAd()?.adParameters?.adserverFormats
            else -> null
        }
        // Example: a Pave slot whose holder has a null pave entry returns here, and the section
        // stays an empty frame.
        val slot = formats?.let { formatOf(it) } ?: return
        // The slot is loaded once; a later state of the same ad keeps the banner already shown.
        if (loader.adView != null) return
        val view = container ?: return
        // The callback given to loadAd calls signalLoaded on this same loader; the returned view
        // is added to the frame at once.
        val adView = loader.loadAd(slot, view.context) { loader.signalLoaded() }
        view.addView(adView)
    }

    private fun formatOf(formats: ModelAdServerFormatsHolder): ModelAdServerFormat? = when (format) {
        AdFormatType.Leaderboard -> formats.leaderboard
        AdFormatType.Pave -> formats.pave
        AdFormatType.Parallax -> formats.parallax
        AdFormatType.Top -> formats.nativeTop
        AdFormatType.Middle -> formats.nativeMiddle
        AdFormatType.Others -> formats.nativeOthers
        // Interstitial has no entry in the holder, so such a slot always stops at renderState's
        // format check.
        AdFormatType.Interstitial -> null
    }

    companion object {
        private const val FORMAT_KEY = "TypedAdFragment_FORMAT"

        fun create(format: AdFormatType): TypedAdFragment =
            TypedAdFragment().apply { arguments = bundleOf(FORMAT_KEY to format) }
    }
}
