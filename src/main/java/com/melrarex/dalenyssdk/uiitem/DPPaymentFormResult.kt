/*
 * Outcomes the controller publishes for the view model's reducer: brand toggles, brand picks, and
 * BIN lookups that were cancelled or finished.
 */
package com.melrarex.dalenyssdk.uiitem

import com.melrarex.dalenyssdk.feature.DPCardBrand

sealed class DPPaymentFormResult {
    data class EnabledBrandSelection(val enabled: Boolean) : DPPaymentFormResult()
    object CancelledQueryBinApi : DPPaymentFormResult()
    data class QueriedBinApi(
            val brandList: List<DPCardBrand>?
    ) : DPPaymentFormResult()

    data class SelectedBrand(val brand: DPCardBrand?) : DPPaymentFormResult()
}
