/*
 * Commands the form sends to the controller; a card number change also carries whether brand
 * selection is currently on.
 */
package com.melrarex.dalenyssdk.uiitem

import com.melrarex.dalenyssdk.feature.DPCardBrand

sealed class DPPaymentFormAction {
    data class EnableBrandSelection(val enabled: Boolean): DPPaymentFormAction()
    data class CardNumberChanged(
            val cardNumber: CharSequence,
            val brandSelectionEnabled: Boolean
    ) : DPPaymentFormAction()

    data class SelectBrand(val brand: DPCardBrand?) : DPPaymentFormAction()
}
