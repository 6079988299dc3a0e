/*
 * Parses the BIN lookup response and exposes only recognised card brands, dropping entries whose
 * brand is null or UNKNOWN.
 */
package com.melrarex.dalenyssdk.api

import com.melrarex.dalenyssdk.feature.DPCardBrand
import com.google.gson.annotations.SerializedName

internal data class DPBinResponse(
    @SerializedName("brands") private val brandsJson: List<DPCardBrandJson>
) {
    data class DPCardBrandJson(val brand: DPCardBrand?)

    val brands: List<DPCardBrand>
        get() = brandsJson.map { it.brand }
            .filter { it != null && it != DPCardBrand.UNKNOWN }
            .map { it!! }
}
