/*
 * Maps dealer list items and ad format types onto dealer display types. Unlike the classified
 * mapping, formats with no dealer case (Interstitial, Pave) yield null instead of throwing, and
 * fromListItem passes that null on, so callers must handle a null type for an ad item as well as
 * for a null item.
 */
package eu.fenrifen.mbd.backend.models

import app.classifieds.state.ListItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class DealerDisplayType {
    Normal,

    NativeAd, ParallaxAd, LeaderboardAd,

    ResultsHeader;

    companion object {
        fun fromFormatType(adFormatType: AdFormatType): DealerDisplayType? =
            when (adFormatType) {
                AdFormatType.Top,
                AdFormatType.Middle,
                AdFormatType.Others -> NativeAd
                AdFormatType.Leaderboard -> LeaderboardAd
                AdFormatType.Parallax -> ParallaxAd
                AdFormatType.Interstitial,
                AdFormatType.Pave -> null
            }

        fun fromListItem(item: ListItem?) = when (item) {
            is ListItem.DealerItem -> Normal
            is ListItem.AdItem -> fromFormatType(item.formatType)
            is ListItem.ResultCountItem -> ResultsHeader
            null -> null
        }
    }
}
