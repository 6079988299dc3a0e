/*
 * Maps list items, classified ads and ad format types onto display types; fromListItem dispatches
 * to the other two mappers, and both of those throw IllegalStateException for inputs they have no
 * case for.
 */
package eu.fenrifen.mbd.backend.models

import app.ad.ClassifiedAd
import app.ad.flash
import app.classifieds.state.AdListItem
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType

@JsonClass(generateAdapter = false)
enum class AdDisplayType {
    Normal, Flash, Auction, Search,

    NativeAd, ParallaxAd, LeaderboardAd,

    ResultsHeader, ListingComponent;

    companion object {
        fun fromFormatType(adFormatType: AdFormatType) =
            when (adFormatType) {
                AdFormatType.Top,
                AdFormatType.Middle,
                AdFormatType.Others -> NativeAd
                AdFormatType.Leaderboard -> LeaderboardAd
                AdFormatType.Parallax -> ParallaxAd
                AdFormatType.Interstitial,
                AdFormatType.Pave ->
                    error("No case found!")
            }

        fun fromListItem(item: AdListItem?) = when (item) {
            is AdListItem.ClassifiedItem -> fromClassified(item.classified)
            is AdListItem.AdItem -> fromFormatType(item.formatType)
            is AdListItem.ResultsHeader -> ResultsHeader
            is AdListItem.FlashItem -> ListingComponent
            null -> null
        }

        fun fromClassified(classified: ClassifiedAd) =
            when {
                // Branch order matters: an auction is Auction even with a flash, and a search ad
                // is Search even with a flash. A DIRECT ad with flash set fails the Normal check,
                // is not SEARCH, and returns Flash.
                classified.catalogType == CatalogType.AUCTION -> Auction
                (classified.catalogType == CatalogType.DIRECT || classified.catalogType == CatalogType.RENTAL) && classified.flash == null -> Normal
                (classified.catalogType == CatalogType.SEARCH) -> Search
                classified.flash != null -> Flash
                else -> error("No case found!")
            }
    }
}
