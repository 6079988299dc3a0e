/*
 * Builds SubmitResult values through named factories, and adds extensions that read them back.
 * uiModel goes through getAd, and ad on Preview and Success reads their extras.
 */
package ad.view

import ad.view2.AdViewUIModel
import ads.AdType
import app.ad.ClassifiedAd

/**
 * The ad screen's states under the names AdViewModel builds them with. Each one is the
 * [SubmitResult] the screen and its sections read: nothing loaded yet is Empty, the ad handed in
 * before the fresh copy arrives is a Preview, a loaded ad is a Success and an error a Failure.
 */
object AdViewState {

    /**
     * Empty is a single value, so every initial state is the same object.
     */
    val InitialState: SubmitResult = SubmitResult.Empty

    fun ReadyState(
        model: AdViewUIModel?,
        sections: List<AdType>,
        authSections: List<AdType>,
        ad: ClassifiedAd?,
    ): SubmitResult = SubmitResult.Preview(model, sections, authSections, ad)

    /**
     * Takes the same arguments as ReadyState plus isVisible, which only the Success case carries.
     */
    fun DetailsState(
        model: AdViewUIModel?,
        sections: List<AdType>,
        authSections: List<AdType>,
        ad: ClassifiedAd?,
        isVisible: Boolean,
    ): SubmitResult = SubmitResult.Success(model, sections, authSections, ad, isVisible)

    fun ErrorState(error: Error): SubmitResult = SubmitResult.Failure(error)
}

/** The model the screen renders (null for Empty and Failure). */
val SubmitResult.uiModel: AdViewUIModel? get() = getAd()

/** The ad a Preview or Success was built from. */
val SubmitResult.Preview.ad: ClassifiedAd? get() = extras
/**
 * Success keeps its ad in extras, just as Preview does.
 */
val SubmitResult.Success.ad: ClassifiedAd? get() = extras
