/*
 * Holds the home data, whose JSON key "interstitiel" maps to the interstitial property.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelHome(
        @Json(name = "interstitiel")
        val interstitial: ModelInterstitial)
