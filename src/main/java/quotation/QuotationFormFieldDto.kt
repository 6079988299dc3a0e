/*
 * Each field exposes a string code beside its mapping to a SelectParameter.
 */
package quotation

import app.forms.SelectParameter

/** A field of the shipping quotation form answer, mapped to the parameter the form shows. */
interface QuotationFormFieldDto {
    val code: String
    fun toFormField(): SelectParameter
}
