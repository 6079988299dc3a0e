/*
 * Builds the ordered list of section kinds for an ad screen from the ad's category and content.
 * Each category branch appends fixed kinds in display order and adds optional kinds only when the
 * model holds the matching data. Every kind added here has a branch in AdPresenterFactory.
 */
package ads

import ad.view2.AdViewUIModel
import eu.fenrifen.mbd.frontend.controllers.advertisement.models.AdCategory
import eu.fenrifen.mbd.backend.models.AdFormatType as AdFormat

object AdSectionBuilder {

    fun buildSections(adViewUIModel: AdViewUIModel): List<AdType> {
        val sections: MutableList<AdType> = ArrayList<AdType>()

        when (adViewUIModel.adCategory) {
            AdCategory.Preview -> {
                // For Preview, Featured comes first and is added only when the image list is not
                // empty.
                if (!adViewUIModel.adImages.isEmpty()) {
                    sections.add(AdType.Featured)
                }

                sections.addAll(listOf(
                    AdType.Premium,
                    AdType.Popup,
                    AdType.Banner,
                    AdType.Native,
                    AdType.Video
                ))
            }

            AdCategory.All -> {
                // For All, the image count decides instead, so a count of zero leaves Featured
                // out.
                if (adViewUIModel.adNbImages > 0) {
                    sections.add(AdType.Featured)
                }

                sections.addAll(listOf(
                    AdType.Premium,
                    AdType.Typed(AdFormat.Leaderboard),
                    AdType.Popup,
                    AdType.Banner,
                    AdType.Native,
                    AdType.Video
                ))

                // Any one of these three conditions adds a single Interstitial. Because the chain
                // uses else-if, a transportable ad with an insurance partner still gets only one
                // entry. A null adTransportable counts as false.
                if (adViewUIModel.adTransportable == true) {
                    sections.add(AdType.Interstitial);
                } else if (adViewUIModel.adPartners?.insurance != null) {
                    sections.add(AdType.Interstitial);
                } else if (adViewUIModel.adPartners?.funding != null) {
                    sections.add(AdType.Interstitial);
                }

                // Display2 needs a non-null adCalmeNo with at least one classified, so a null or
                // empty value adds nothing.
                adViewUIModel.adCalmeNo?.let { ads ->
                    if (!ads.classifieds.isEmpty()) {
                        sections.add(AdType.Display2)
                    }
                }

                // Pave always comes last for All, after any optional entries.
                sections.add(AdType.Typed(AdFormat.Pave))
            }

            AdCategory.MyAds -> {
                // MyAds always gets Featured, whatever its images, and places Sticky between Popup
                // and Banner.
                sections.addAll(listOf(
                    AdType.Featured,
                    AdType.Premium,
                    AdType.Popup,
                    AdType.Sticky,
                    AdType.Banner,
                    AdType.Native,
                    AdType.Video
                ))
            }
        }

        return sections
    }

}
