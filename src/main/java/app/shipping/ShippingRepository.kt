/*
 * Declares per-listing shipping calls that return nothing and report through a completion taking
 * Kotlin's Result, which holds either the DTO or the failure's exception; callers read it with
 * getOrNull, onSuccess, onFailure and the like.
 */
package app.shipping

import eu.fenrifen.mbd.backend.services.shipping.api.CarriersListApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.QuotationFormApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.ShippingCarriersApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO

/** The shipping calls the dealer use cases make; ShippingServiceAdapter serves them over QuotationApi. */
interface ShippingRepository {
    fun loadCarriers(listingId: Int, completion: (Result<CarriersListApiDTO>) -> Unit)
    /**
     * On success the result carries only an Int.
     */
    fun submit(listingId: Int, fields: FormRequestApiDTO, completion: (Result<Int>) -> Unit)
    fun loadShippingInfo(listingId: Int, completion: (Result<ShippingCarriersApiDTO>) -> Unit)
    /**
     * The carriers are passed by id; the answer has the same DTO type as submitQuotation's.
     */
    fun getCarrierQuotations(listingId: Int, carriersList: List<Int>, completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit)
    fun getQuotationForm(listingId: Int, completion: (Result<QuotationFormApiDTO>) -> Unit)
    fun submitQuotation(listingId: Int, option1Id: Int, option2Id: Int, completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit)
}
