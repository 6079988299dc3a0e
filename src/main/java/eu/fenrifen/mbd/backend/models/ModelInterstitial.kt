/*
 * Wraps the ModelPubParams read from the JSON key "params".
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelInterstitial(
        val params: ModelPubParams)
