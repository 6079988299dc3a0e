/*
 * Immutable form state, which the reducer copies for each result it receives.
 */
package com.melrarex.dalenyssdk.uiitem

import com.melrarex.dalenyssdk.feature.DPCardBrand

data class DPPaymentFormViewState(
        val brandSelectionEnabled: Boolean = false,
        val availableBrands: List<DPCardBrand>? = null,
        val selectedBrand: DPCardBrand? = null
)
