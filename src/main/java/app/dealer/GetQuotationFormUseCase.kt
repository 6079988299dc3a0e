/*
 * Fetches the quotation form for a shipping request and reshapes its fields into two display
 * sections. The repository's field list is copied, dividers are inserted before the first
 * "EquipmentDetailsTitle" and the first "endTitle" codes, and a translated warning and a submit
 * button are appended. The list is then cut at the first "deliveryTitle" code. Each section is
 * converted with toFormField and delivered, together with the mapped xiti data, through a single
 * completion call.
 */
package app.dealer

import app.classifieds.state.FieldPair
import app.codes.FieldCode
import app.repos.AppComponent
import app.localization.Localizer
import app.shipping.ShippingRepository
import app.support2.Defaults
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.mbd.backend.services.shipping.api.QuotationFormFieldsApiDTO

/**
 * GetQuotationFormUseCase - Orchestrates quotation form retrieval
 *
 * Retrieves the quotation form fields, adds dividers, a warning and a submit button,
 * and splits them into two sections at "deliveryTitle".
 */
class GetQuotationFormUseCase(
    private val shippingRepository: ShippingRepository
) {
    fun get(repos: AppComponent, applicationTitle: String, shippingId: Int, completion: (Result<FieldPair>) -> Unit) {
        shippingRepository.getQuotationForm(shippingId) { result ->
            if (result.isSuccess) {
                val response = result.getOrThrow()

                // A null field list becomes an empty one, which is later reported as an invalid
                // response; toMutableList makes a copy, so the insertions below leave the response
                // object untouched.
                var fields = response.fields?.toMutableList() ?: mutableListOf()

                // Add divider before EquipmentDetailsTitle
                if (fields.isNotEmpty()) {
                    // -1 means "not found"; only the first match is used, and a form without this
                    // code simply gets no divider.
                    var startTitleIndex = -1
                    for ((index, field) in fields.withIndex()) {
                        if (field.code == "EquipmentDetailsTitle") {
                            startTitleIndex = index
                            break
                        }
                    }
                    if (startTitleIndex >= 0) {
                        val divider = QuotationFormFieldsApiDTO(code = "", type = PropertyType.DIVIDER, value = "")
                        fields.add(startTitleIndex, divider)
                    }

                    // Add divider before endTitle
                    var endTitleIndex = -1
                    // This scan runs after the first divider was inserted, so it sees the shifted
                    // positions; e.g. [A, EquipmentDetailsTitle, deliveryTitle, endTitle] has
                    // become [A, divider, EquipmentDetailsTitle, deliveryTitle, endTitle], and
                    // endTitle is found at 4.
                    for ((index, field) in fields.withIndex()) {
                        if (field.code == "endTitle") {
                            endTitleIndex = index
                            break
                        }
                    }
                    if (endTitleIndex >= 0) {
                        val divider2 = QuotationFormFieldsApiDTO(code = "", type = PropertyType.DIVIDER, value = "")
                        fields.add(endTitleIndex, divider2)
                    }

                    // Add warning at end
                    val warning = QuotationFormFieldsApiDTO(
                        code = "",
                        type = PropertyType.WARNING,
                        value = "(*) " + Localizer.translate(repos.vendors, FieldCode.Code5506.code)
                    )
                    // Adding at fields.size appends, so the warning follows every server field and
                    // comes before the submit button.
                    fields.add(fields.size, warning)

                    // Add submit button at end
                    val submitButton = QuotationFormFieldsApiDTO(
                        code = "",
                        type = PropertyType.BUTTON,
                        value = Localizer.translate(repos.vendors, FieldCode.Code165.code)
                    )
                    fields.add(fields.size, submitButton)

                    // Split at "deliveryTitle" index
                    var deliveryTitleIndex = -1
                    for ((index, field) in fields.withIndex()) {
                        if (field.code == "deliveryTitle") {
                            deliveryTitleIndex = index
                            break
                        }
                    }

                    // Split and return
                    val returnable: Result<FieldPair>
                    // The split point is looked up after all insertions; in the example the list
                    // is now [A, divider, EquipmentDetailsTitle, deliveryTitle, divider, endTitle,
                    // warning, button], so section one holds the first three and section two the
                    // other five, including the warning and button.
                    if (deliveryTitleIndex >= 0) {
                        val section1 = fields.subList(0, deliveryTitleIndex).map { it.toFormField() }
                        val section2 = fields.subList(deliveryTitleIndex, fields.size).map { it.toFormField() }
                        val xiti = response.xiti
                        returnable = Result.success(FieldPair(section1, section2, xiti?.toModel()))
                    } else {
                        // Without a deliveryTitle field no split is possible, so the whole form is
                        // rejected with the same error as an empty list.
                        returnable = Result.failure(Defaults.invalidResponseError)
                    }
                    completion(returnable)
                } else {
                    // Empty fields - return failure
                    completion(Result.failure(Defaults.invalidResponseError))
                }
            }
            // On success exceptionOrNull is null, so completion runs only once for each repository
            // response.
            result.exceptionOrNull()?.let { completion(Result.failure(it)) }
        }
    }

}
