/*
 * Implements ShippingRepository by forwarding each call, with its listing id and arguments, to the
 * QuotationApi and passing the callback result on to the caller's completion. Every result goes
 * through mapCatching with a non-null assertion. An API success carrying null therefore reaches
 * the caller as a failure holding a NullPointerException, while API failures pass through
 * unchanged.
 */
package app.shipping

import eu.fenrifen.mbd.backend.services.shipping.api.QuotationFormApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.ShippingCarriersApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.CarriersListApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import shipping.contract.QuotationApi

class ShippingServiceAdapter(private val shippingDataService: QuotationApi) :
    ShippingRepository {

    override fun loadCarriers(listingId: Int, completion: (Result<CarriersListApiDTO>) -> Unit) {
        // For example, fetchCarriers answering success(null) gives completion a failure, while
        // success(list) gives success(list).
        shippingDataService.fetchCarriers(listingId) { completion(it.mapCatching { r -> r!! }) }
    }

    override fun submit(listingId: Int, fields: FormRequestApiDTO, completion: (Result<Int>) -> Unit) {
        shippingDataService.submitQuotationForm(listingId, fields) { completion(it.mapCatching { r -> r!! }) }
    }

    override fun loadShippingInfo(listingId: Int, completion: (Result<ShippingCarriersApiDTO>) -> Unit) {
        shippingDataService.fetchShippingCarriers(listingId) { completion(it.mapCatching { r -> r!! }) }
    }

    override fun getCarrierQuotations(listingId: Int, carriersList: List<Int>, completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit) {
        shippingDataService.submitQuotationSelection(listingId, carriersList) { completion(it.mapCatching { r -> r!! }) }
    }

    override fun getQuotationForm(listingId: Int, completion: (Result<QuotationFormApiDTO>) -> Unit) {
        shippingDataService.fetchQuotationForm(listingId) { completion(it.mapCatching { r -> r!! }) }
    }

    override fun submitQuotation(listingId: Int, option1Id: Int, option2Id: Int, completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit) {
         // The two option ids reach finishQuotation in the same order they were received.
         shippingDataService.finishQuotation(listingId, option1Id, option2Id) { completion(it.mapCatching { r -> r!! }) }
    }
}
