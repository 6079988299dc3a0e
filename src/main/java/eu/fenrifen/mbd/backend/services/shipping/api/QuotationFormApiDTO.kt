/*
 * Quotation form payload with an optional field list and an optional xiti object, exposed through
 * QuotationFormFieldsResponse.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO
import quotation.QuotationFormFieldsResponse

@JsonClass(generateAdapter = true)
class QuotationFormApiDTO(
  override val fields: List<QuotationFormFieldsApiDTO>?,
  override val xiti: XitiApiDTO?
) : QuotationFormFieldsResponse
