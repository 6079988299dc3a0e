/*
 * Asynchronous quotation calls: each method starts one request from its ids or form fields, then
 * hands the outcome to its Completion as a Result with a nullable success value. Carriers and the
 * form are fetched by id, and the form and a carrier selection are submitted. finishQuotation ties
 * a quotation id to an account id and a user id.
 */
package shipping.contract

import eu.fenrifen.mbd.backend.services.shipping.api.CarriersListApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.QuotationFormApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.ShippingCarriersApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import shipping.quotation.Completion

/** The transport quotation service: carriers, the quotation form, and the quotation requests. */
interface QuotationApi {
    fun fetchCarriers(id: Int, completion: Completion<CarriersListApiDTO?>)
    fun submitQuotationForm(id: Int, fields: FormRequestApiDTO, completion: Completion<Int?>)
    fun fetchShippingCarriers(id: Int, completion: Completion<ShippingCarriersApiDTO?>)
    fun submitQuotationSelection(quotationId: Int, carriersList: List<Int>, completion: Completion<SubmitQuotationResponseApiDTO?>)
    fun fetchQuotationForm(id: Int, completion: Completion<QuotationFormApiDTO?>)
    fun finishQuotation(quotationId: Int, withAccountId: Int, withUserId: Int, completion: Completion<SubmitQuotationResponseApiDTO?>)
}
