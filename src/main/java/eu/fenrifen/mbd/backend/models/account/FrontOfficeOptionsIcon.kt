/*
 * Lists the option icons an ad can show, each identified by a code string. The nested Adapter
 * converts JSON strings to constants by matching that code, falling back to Unknown, and writes
 * the code back out. Two getters pick the drawable for the listing screen and the my-ads screen.
 */
package eu.fenrifen.mbd.backend.models.account

import com.mbdiffusion.truckscorner.R
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = false)
enum class FrontOfficeOptionsIcon(val code: String) {
    Top("tete-de-liste"),
    Promote("mise-en-avant"),
    Hire("location"),
    Flash("vente-flash"),
    Urgent("urgent"),
    Rabbit("rabbit"),
    OldMan("old-man"),
    BundleLbc("bundle-lbc"),
    Unknown("unknown");

    /**
     * Only Top, Urgent, Rabbit, OldMan and BundleLbc have listing icons; Promote, Hire, Flash and
     * Unknown fall to no_image_listing.
     */
    val listIcon: Int
        get() = when (this) {
            Top -> R.drawable.buy_option_tdl
            Urgent -> R.drawable.buy_option_urgent
            Rabbit -> R.drawable.buy_option_pack_rapidite
            OldMan -> R.drawable.buy_option_old_man
            BundleLbc -> R.drawable.buy_option_bundle_lbc
            else -> R.drawable.no_image_listing
        }

    /**
     * This when has no else, so any new constant must get its own branch here.
     */
    val myAdsIcon: Int
        get() = when (this) {
            Top -> R.drawable.my_ads_option_top
            Promote -> R.drawable.my_ads_option_promote
            Hire -> R.drawable.my_ads_option_hire
            Flash -> R.drawable.my_ads_option_flash
            Urgent -> R.drawable.ic_urgent_icon
            Unknown -> R.drawable.ic_image_not_yet_available_big
            Rabbit -> R.drawable.ic_rabbit
            OldMan -> R.drawable.ic_old_man
            BundleLbc -> R.drawable.my_ads_option_bundle_lbc
        }

    internal class Adapter {
        @FromJson
        fun fromJson(value: String): FrontOfficeOptionsIcon =
            values().firstOrNull { it.code == value } ?: Unknown

        @ToJson
        fun toJson(icon: FrontOfficeOptionsIcon): String = icon.code
    }
}
