/*
 * Each method only builds an OkHttp Request from its ids, carrier list or form fields. Executing
 * the request and reading the answer are left to the caller.
 */
package shipping.contract

import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import okhttp3.Request

/** Builds the transport quotation requests. */
interface QuotationRoutes {
    fun quotationChoiceRequest(id: Int): Request
    fun quotationFormRequest(id: Int): Request
    fun submitFormRequest(id: Int, fields: FormRequestApiDTO): Request
    fun submitSelectionRequest(id: Int, carriersList: List<Int>): Request
    fun finishQuotationRequest(quotationId: Int, withAccountId: Int, withUserId: Int): Request
    fun carriersRequest(id: Int): Request
}
