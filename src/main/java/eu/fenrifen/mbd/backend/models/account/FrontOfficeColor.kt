/*
 * Maps the JSON color names success, warning, danger and grey to four constants. Each constant
 * resolves to two Android color resources: one from the mbd palette and one used for ad states.
 */
package eu.fenrifen.mbd.backend.models.account

import com.mbdiffusion.truckscorner.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class FrontOfficeColor {
    @Json(name = "success")
    Green,

    @Json(name = "warning")
    Orange,

    @Json(name = "danger")
    Red,

    @Json(name = "grey")
    Grey;

    /**
     * Both getters use an exhaustive when without else, so a new constant needs a branch in each.
     */
    val mbdColorRes: Int get() {
        return when (this) {
            Green -> R.color.mbd_success_3
            Orange -> R.color.mbd_warning_3
            Red -> R.color.mbd_danger_3
            Grey -> R.color.mbd_grey_2
        }
    }

    val adStateColorRes: Int get() {
        return when (this) {
            Green -> R.color.ad_state_green
            Orange -> R.color.ad_state_orange
            Red -> R.color.ad_state_red
            Grey -> R.color.ad_state_grey
        }
    }
}
