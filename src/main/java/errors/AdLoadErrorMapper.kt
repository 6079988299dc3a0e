/*
 * Builds a plain Error whose message joins the ad unit id with the load error's code, message and
 * domain.
 */
package errors

import com.google.android.gms.ads.LoadAdError

/** Turns a failed ad load into the error the ad loaders log, naming the ad unit. */
object AdLoadErrorMapper {
    fun map(error: LoadAdError, adUnitId: String): Error =
        Error("Ad load failed for $adUnitId: ${error.code} ${error.message} (${error.domain})")
}
