/*
 * Wraps the sign-up data service. Form fetching, email resend and submission forward their
 * arguments and completion unchanged. Only confirmAccount builds its request object itself.
 */
package app.facade

import dto.CarrierListDto
import eu.fenrifen.mbd.backend.services.signup.api.AccountConfirmationApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.ResendEmailApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.SignUpConfirmationResponseApiDTO
import signup.service.SignUpDataService

class SignUpRepository(private val signUpDataService: SignUpDataService) {
    companion object {
    }

    fun confirmAccount(id: Int, activationUid: String, completion: (Result<Unit>) -> Unit) {
        // The numeric id is sent as its decimal string alongside the activation uid, e.g. 42
        // becomes "42".
        signUpDataService.confirmAccount(AccountConfirmationApiDTO(id.toString(), activationUid), completion)
    }

    fun fetchSignUpForm(completion: (Result<CarrierListDto>) -> Unit) {
        signUpDataService.fetchSignUpForm(completion)
    }

    fun resendConfirmationEmail(resendEmailDTO: ResendEmailApiDTO, completion: (Result<Unit>) -> Unit) {
        signUpDataService.resendConfirmationEmail(resendEmailDTO, completion)
    }

    fun submitSignUp(signUpFields: FormRequestApiDTO, completion: (Result<SignUpConfirmationResponseApiDTO>) -> Unit) {
        signUpDataService.submitSignUp(signUpFields, completion)
    }
}
