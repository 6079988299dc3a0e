/*
 * One mapping method from a sign-up answer field to the FormField that is shown.
 */
package formfields

import eu.fenrifen.mbd.backend.models.FormField

/** A field of the sign-up form answer, mapped to the form field the sign-up screen shows. */
interface SignUpFieldDto {
    fun toFormField(): FormField
}
