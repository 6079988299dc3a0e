/*
 * Exposes the payment form as one view state, built in redux style. Actions go to the controller,
 * and each result it publishes is folded into the previous state by stateReducer. The state is
 * only written inside the map in resultStream, so currentState stays null until that LiveData is
 * observed and a first result arrives. Lookups run in viewModelScope.
 */
package com.melrarex.dalenyssdk.uiitem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrarex.dalenyssdk.api.DPServiceManager

class DPPaymentFormViewModel : ViewModel() {

    val currentState: DPPaymentFormViewState?
        get() = state.value

    private val controller: DPPaymentFormController = DPPaymentFormController(DPServiceManager.instance, viewModelScope)

    private var state = MutableLiveData<DPPaymentFormViewState>()

    /**
     * The mapping, and with it every state update, runs only while the returned LiveData has an
     * active observer.
     */
    fun resultStream(): LiveData<DPPaymentFormViewState> {
        return Transformations.map(controller.resultStream()) { result ->
            val oldState = state.value
            val newState = stateReducer(result, oldState)
            state.value = newState
            newState
        }
    }

    fun processAction(action: DPPaymentFormAction){
        controller.processImpl(action)
    }

    /**
     * It represents the reducer of the redux-pattern in charge to calculate the next state
     * it has to be pure(equal input equal output), and no Android dependency allowed here
     */
    private fun stateReducer(result: DPPaymentFormResult, currentState: DPPaymentFormViewState?): DPPaymentFormViewState {
        // With no prior state, the reducer starts from the defaults: selection off and no brands.
        val oldState = currentState ?: DPPaymentFormViewState()
        return when (result) {
            is DPPaymentFormResult.EnabledBrandSelection -> {
                oldState.copy(brandSelectionEnabled = result.enabled)
            }
            is DPPaymentFormResult.QueriedBinApi ->{
                val availableBrands = result.brandList
                // The first brand becomes the selection; an empty or null list leaves the
                // selection null.
                oldState.copy(
                        availableBrands = availableBrands,
                        selectedBrand = availableBrands?.firstOrNull()
                )
            }
            is DPPaymentFormResult.CancelledQueryBinApi -> {
                //clean the list
                oldState.copy(
                        availableBrands = null,
                        selectedBrand = null
                )
            }
            is DPPaymentFormResult.SelectedBrand -> {
                oldState.copy(selectedBrand = result.brand)
            }
        }
    }
}
