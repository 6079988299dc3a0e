/*
 * Exposes one read-only list of sign-up fields; implementers decide where it comes from.
 */
package dto

import eu.fenrifen.mbd.backend.services.signup.api.SignUpFormFieldsApiDTO

/**
 * A backend answer carrying a list of sign-up form fields (SignUpFormApiDTO).
 */
interface CarrierListDto {
    val fields: List<SignUpFormFieldsApiDTO>
}
