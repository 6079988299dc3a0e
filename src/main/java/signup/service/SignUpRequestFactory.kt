/*
 * Each method only builds an OkHttp Request from the DTO its call sends, without executing it.
 * buildFormRequest takes no input.
 */
package signup.service

import eu.fenrifen.mbd.backend.services.signup.api.AccountConfirmationApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.ResendEmailApiDTO
import okhttp3.Request

/**
 * Builds the HTTP requests of the sign-up calls (signup.HttpSignUpRequests).
 */
interface SignUpRequestFactory {
    fun buildConfirmationRequest(accountConfirmationDto: AccountConfirmationApiDTO): Request

    fun buildResendRequest(resendEmailApiDTO: ResendEmailApiDTO): Request

    fun buildFormRequest(): Request

    fun buildSubmitRequest(signUpFields: FormRequestApiDTO): Request
}
