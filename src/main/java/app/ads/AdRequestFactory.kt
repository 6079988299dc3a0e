/*
 * Turns a slot's ad server format into an Ad Manager request.
 */
package app.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat

/** Builds the ad request of a slot: the slot's custom targets go along as custom targeting. */
object AdRequestFactory {
    fun build(adParams: ModelAdServerFormat): AdManagerAdRequest {
        val builder = AdManagerAdRequest.Builder()
        // With null customTargets the request carries no custom targeting; otherwise each key and
        // value pair becomes one targeting entry.
        adParams.customTargets?.forEach { (key, value) -> builder.addCustomTargeting(key, value) }
        return builder.build()
    }
}
