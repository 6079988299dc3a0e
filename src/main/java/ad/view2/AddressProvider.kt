/*
 * Implementations override buildPartnerItems only when they offer buttons. A null ad is accepted,
 * and the default ignores it.
 */
package ad.view2

import app.ad.ClassifiedAd
import app.lifecycle.PartnerActionsButtonUiModel

/**
 * What the ad screen's section handlers have in common (AdTypeHandlerFactory.createHandler hands
 * one out per ad type): the partner action buttons they offer for an ad. A handler that offers
 * none keeps the default, an empty list.
 */
interface AddressProvider {
    fun buildPartnerItems(item: ClassifiedAd?): List<PartnerActionsButtonUiModel> = emptyList()
}
