package ad.view

import ad.view2.AdViewUIModel
import ads.AdType
import app.ad.ClassifiedAd

/**
 * What the ad screen shows: the ad, its UI model and the section lists for the main and bottom
 * containers. AdViewModel emits these and AdDetailFragment renders them.
 */
sealed class AdViewState {

    open val uiModel: AdViewUIModel? get() = null

    open val mainSections: List<AdType> get() = emptyList()

    open val bottomSections: List<AdType> get() = emptyList()

    /** Before anything is loaded: ready, with nothing to show yet. */
    object InitialState : ReadyState(null, emptyList(), emptyList(), null)

    open class ReadyState(
        val model: AdViewUIModel?,
        val sections: List<AdType>,
        val authSections: List<AdType>,
        val ad: ClassifiedAd?,
    ) : AdViewState() {
        override val uiModel get() = model
        override val mainSections get() = sections
        override val bottomSections get() = authSections
    }

    class PreviewState(
        val model: AdViewUIModel?,
        val sections: List<AdType>,
        val authSections: List<AdType>,
        val ad: ClassifiedAd?,
    ) : AdViewState() {
        override val uiModel get() = model
        override val mainSections get() = sections
        override val bottomSections get() = authSections
    }

    class DetailsState(
        val model: AdViewUIModel?,
        val sections: List<AdType>,
        val authSections: List<AdType>,
        val ad: ClassifiedAd?,
        val isVisible: Boolean,
    ) : AdViewState() {
        override val uiModel get() = model
        override val mainSections get() = sections
        override val bottomSections get() = authSections
    }

    class ErrorState(val error: Error) : AdViewState()
}
