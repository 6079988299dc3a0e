/*
 * Gives the extra section kinds for each category: a single Text for All, a single Rectangle for
 * MyAds and nothing for Preview.
 */
package ads

import ad.view2.AdViewUIModel
import eu.fenrifen.mbd.frontend.controllers.advertisement.models.AdCategory

object AdSectionsProvider {

    fun sectionsFor(adViewUIModel: AdViewUIModel): List<AdType> {
        return when (adViewUIModel.adCategory) {
            AdCategory.All -> listOf(AdType.Text)
            AdCategory.Preview -> emptyList()
            AdCategory.MyAds -> listOf(AdType.Rectangle)
        }
    }

}
