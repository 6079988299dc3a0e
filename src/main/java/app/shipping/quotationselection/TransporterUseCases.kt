/*
 * Wraps three AdUseCases members as single-method interfaces, so the selection screen can hold
 * each step as one value. Each extension getter builds a new lambda on every read, passing its
 * arguments and completion on unchanged.
 */
package app.shipping.quotationselection

import app.classifieds.state.ApiResult
import app.classifieds.state.CarrierItem
import app.di2.AdUseCases
import app.repos.AppComponent

// The transporter selection's three steps, each one of the shipping use cases.

/** Loads the carriers offered for a shipping request. */
fun interface LoadTransporters {
    fun execute(repos: AppComponent, shippingId: Int, completion: (Result<List<CarrierItem>>) -> Unit)
}

/** Sends the request to the chosen carriers. */
fun interface SaveTransporters {
    fun execute(shippingId: Int, carrierIds: List<Int>, completion: (Result<ApiResult>) -> Unit)
}

/** Confirms the request for the signed-in account and user. */
fun interface ConfirmTransporters {
    fun execute(shippingId: Int, accountId: Int, userId: Int, completion: (Result<ApiResult>) -> Unit)
}

/**
 * Only the load step gets the AppComponent, which it passes on to fetchCarriers.
 */
val AdUseCases.loadTransporters: LoadTransporters
    get() = LoadTransporters { repos, id, completion -> carriersUseCase().fetchCarriers(repos, id, completion) }

/**
 * Saving asks the chosen carriers for quotations through getCarrierQuotationsUseCase.
 */
val AdUseCases.saveTransporters: SaveTransporters
    get() = SaveTransporters { id, carrierIds, completion -> getCarrierQuotationsUseCase().get(id, carrierIds, completion) }

/**
 * The account and user ids reach submit in that order.
 */
val AdUseCases.confirmTransporters: ConfirmTransporters
    get() = ConfirmTransporters { id, accountId, userId, completion ->
        submitQuotationUseCase().submit(id, accountId, userId, completion)
    }

/** The request went out but needs the user to sign in: the screen shows its fixed notice. */
val ApiResult.isInfo: Boolean get() = needLogin
