/*
 * Turns form actions into results on one LiveData. Brand toggles and brand picks pass straight
 * through, while card number changes drive a BIN lookup. A number of exactly 8 characters starts a
 * background lookup, and its brands arrive as QueriedBinApi on the main thread. A shorter number
 * cancels the lookup and posts CancelledQueryBinApi. Nothing reaches the form unless resultStream
 * is observed.
 */
package com.melrarex.dalenyssdk.uiitem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melrarex.dalenyssdk.api.DPServiceManager
import com.melrarex.dalenyssdk.feature.DPCardBrand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Features Logic
 * Execute commands
 */
internal class DPPaymentFormController(
        private val serviceManager: DPServiceManager,
        private val scope: CoroutineScope
) {
    /**
     * Keeps the running lookup so a second one is not started and a shorter number can cancel it.
     */
    private var binLookup: Job? = null
    private val result = MutableLiveData<DPPaymentFormResult>()

    /**
     * Posts the cancel result on every call, even when no job is running, so any brands already
     * shown are cleared.
     */
    private fun cancelQueryBinApi() {
        binLookup?.cancel()
        result.value = DPPaymentFormResult.CancelledQueryBinApi
    }

    private fun cardNumberChanged(cardNumber: CharSequence) {
        when {
            // Lengths above 8 do nothing, so the lookup runs once, as the number reaches exactly 8
            // characters.
            cardNumber.length < 8 -> cancelQueryBinApi()
            cardNumber.length == 8 -> queryBinApi(cardNumber)
        }
    }

    private fun enableBrandSelection(enabled: Boolean){
        result.value = DPPaymentFormResult.EnabledBrandSelection(enabled)
    }

    private fun queryBinApi(bin: CharSequence) {
        // While a lookup is still running, a new one is skipped, not queued.
        if (binLookup?.isActive == true) return
        // The job runs on Dispatchers.Default and switches to the main thread to write result.value,
        // which LiveData only allows from the main thread.
        binLookup = scope.launch(Dispatchers.Default) {
            val response = serviceManager.queryBinApi(bin)
            val brands = resolveBrands(response?.brands, bin)
            withContext(Dispatchers.Main) {
                result.value = DPPaymentFormResult.QueriedBinApi(brands)
            }
        }
    }

    // Falls back to guessing the brand from the card number when the API gave none
    private fun resolveBrands(brands: List<DPCardBrand>?, cardNumber: CharSequence): List<DPCardBrand>? {
        return if (brands.isNullOrEmpty()) resolveBrandsFromCardNumber(cardNumber) else brands
    }

    /**
     * This looks only at the first digit. For example, "41111111" gives [VISA], "51111111" gives
     * [MASTERCARD], and "31111111" gives null.
     */
    private fun resolveBrandsFromCardNumber(cardNumber: CharSequence): List<DPCardBrand>? {
        return when {
            cardNumber.isEmpty() -> null
            cardNumber[0] == '4' -> listOf(DPCardBrand.VISA)
            cardNumber[0] == '5' -> listOf(DPCardBrand.MASTERCARD)
            cardNumber[0] == '6' -> listOf(DPCardBrand.MASTERCARD)
            cardNumber[0] == '2' -> listOf(DPCardBrand.MASTERCARD)
            else -> null
        }
    }

    private fun selectBrand(brand: DPCardBrand?) {
        result.value = DPPaymentFormResult.SelectedBrand(brand)
    }

    fun processImpl(action: DPPaymentFormAction) {
        when (action) {
            is DPPaymentFormAction.EnableBrandSelection -> enableBrandSelection(action.enabled)
            is DPPaymentFormAction.CardNumberChanged -> {
                // Number changes are dropped while brand selection is off, so no lookup or cancel
                // happens.
                if (action.brandSelectionEnabled) {
                    cardNumberChanged(action.cardNumber)
                }
            }
            is DPPaymentFormAction.SelectBrand -> selectBrand(action.brand)
        }
    }

    fun resultStream(): LiveData<DPPaymentFormResult> {
        return result
    }
}
