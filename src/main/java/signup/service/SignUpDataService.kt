/*
 * Asynchronous sign-up calls, each ending by handing a Result to its completion. An implementer
 * writes the four abstract methods, and the three default methods forward to them unchanged, so
 * either name of a call reaches the same implementation. confirmAccount has only its one name.
 */
package signup.service

import dto.CarrierListDto
import eu.fenrifen.mbd.backend.services.signup.api.AccountConfirmationApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.ResendEmailApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.SignUpConfirmationResponseApiDTO

/**
 * Sign-up calls of the backend: account activation, the sign-up form, sending the form and
 * resending the activation email. signup.SignUpRepository carries them out.
 */
interface SignUpDataService {
    /**
     * Success carries Unit, so the caller learns only whether the activation went through.
     */
    fun confirmAccount(accountConfirmationDto: AccountConfirmationApiDTO, completion: (Result<Unit>) -> Unit)

    fun loadForm(completion: (Result<CarrierListDto>) -> Unit)

    fun resendEmail(resendEmailApiDTO: ResendEmailApiDTO, completion: (Result<Unit>) -> Unit)

    fun submitForm(signUpFields: FormRequestApiDTO, completion: (Result<SignUpConfirmationResponseApiDTO>) -> Unit)

    /** The name app.facade.SignUpRepository calls loadForm by. */
    fun fetchSignUpForm(completion: (Result<CarrierListDto>) -> Unit) = loadForm(completion)

    /** The name app.facade.SignUpRepository calls resendEmail by. */
    fun resendConfirmationEmail(resendEmailApiDTO: ResendEmailApiDTO, completion: (Result<Unit>) -> Unit) =
        resendEmail(resendEmailApiDTO, completion)

    /** The name app.facade.SignUpRepository calls submitForm by. */
    fun submitSignUp(signUpFields: FormRequestApiDTO, completion: (Result<SignUpConfirmationResponseApiDTO>) -> Unit) =
        submitForm(signUpFields, completion)
}
