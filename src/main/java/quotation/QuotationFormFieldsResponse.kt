/*
 * Both properties are nullable, so a reader must handle an answer that has no fields or no
 * tracking data.
 */
package quotation

import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.QuotationFormFieldsApiDTO

/** The shipping quotation form answer: its fields in order and the page's tracking data. */
interface QuotationFormFieldsResponse {
    val fields: List<QuotationFormFieldsApiDTO>?
    val xiti: XitiApiDTO?
}
