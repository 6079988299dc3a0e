/*
 * Models the ad detail screen's states: idle, a summary with only the ad, full content with
 * highlight flag and partner buttons, or an error.
 */
package ad.view

import app.ad.ClassifiedAd
import app.lifecycle.PartnerActionsButtonUiModel

sealed class AdDetailState {

    object Idle : AdDetailState()

    class Summary(
        val model: ClassifiedAd
    ) : AdDetailState()

    class Content(
        val model: ClassifiedAd,
        val isHighlighted: Boolean,
        val partnerActionButtons : List<PartnerActionsButtonUiModel>,
    ) : AdDetailState()

    class ErrorState(error: Error) : AdDetailState()
}
