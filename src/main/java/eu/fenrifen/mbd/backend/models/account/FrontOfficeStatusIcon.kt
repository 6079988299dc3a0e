/*
 * Lists nine ad status constants whose JSON names are status strings such as "publie" or
 * "expiree". getIconRes maps each status to a drawable.
 */
package eu.fenrifen.mbd.backend.models.account

import com.mbdiffusion.truckscorner.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class FrontOfficeStatusIcon {
    @Json(name = "publie")
    Online,

    @Json(name = "suspendue")
    Suspended,

    @Json(name = "suspendue-pb-user")
    SuspendedProblemUser,

    @Json(name = "ban-circle")
    SuspendedAccount,

    @Json(name = "en-creation")
    ToBeFinalised,

    @Json(name = "paiement")
    Payment,

    @Json(name = "pause")
    Offline,

    @Json(name = "en-moderation")
    UnderReview,

    @Json(name = "expiree")
    Expired;

    fun getIconRes(): Int {
        return when (this) {
            Online -> R.drawable.e5_icon_online
            SuspendedAccount -> R.drawable.e5_icon_ban_circle
            ToBeFinalised -> R.drawable.e5_icon_to_be_finalised
            Offline -> R.drawable.e5_icon_offline
            UnderReview -> R.drawable.e5_icon_under_review
            Expired -> R.drawable.e5_icon_expired
            Suspended -> R.drawable.e5_icon_suspended
            SuspendedProblemUser -> R.drawable.e5_icon_problem_user
            Payment -> R.drawable.e5_icon_payment
        }
    }
}
