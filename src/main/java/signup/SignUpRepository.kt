/*
 * Runs the sign-up calls: each method gets a ready request from routeProvider, sends it through
 * dataLoader and reports a Result to its completion callback. Confirmation and resend ignore the
 * response body and succeed whenever the loader reports no error. Form loading and submission go
 * through ApiClient.loadTyped, which parses the body into a DTO. Each completion is called from
 * inside the loader's callback.
 */
package signup

import dto.CarrierListDto
import eu.fenrifen.mbd.backend.services.signup.api.AccountConfirmationApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.ResendEmailApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.SignUpConfirmationResponseApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.SignUpFormApiDTO
import app.network.ApiClient
import app.network.DataLoader
import signup.service.SignUpDataService
import signup.service.SignUpRequestFactory

class SignUpRepository(
    private var routeProvider: SignUpRequestFactory,
    private var dataLoader: DataLoader
) : SignUpDataService {

    override fun confirmAccount(accountConfirmationDto: AccountConfirmationApiDTO, completion: (Result<Unit>) -> Unit) {
        val accountConfirmationRequest = routeProvider.buildConfirmationRequest(accountConfirmationDto)
        dataLoader.load(accountConfirmationRequest) { actionResponse, error ->

            // Handle the error
            if (error != null) {
                // The loader's error is passed through as is; actionResponse is never inspected,
                // so any reply without an error counts as success.
                completion(Result.failure(error))
            } else {
                completion(Result.success(Unit))
            }
        }
    }


    override fun loadForm(completion: (Result<CarrierListDto>) -> Unit) {
        val request = routeProvider.buildFormRequest()
        // Success needs both a parsed response and no error. Any other case becomes a failure
        // wrapping error in a new Throwable, including a null response with no error.
        ApiClient.loadTyped(dataLoader, request, SignUpFormApiDTO::class.java) { response, error ->
            if(response != null && error == null)
                completion(Result.success(response))
            else
                completion(Result.failure(Throwable(error)))
        }
    }

    override fun resendEmail(resendEmailApiDTO: ResendEmailApiDTO, completion: (Result<Unit>) -> Unit) {
        val resendEmailRequest = routeProvider.buildResendRequest(resendEmailApiDTO)
        dataLoader.load(resendEmailRequest) { actionResponse, error ->

            // Handle the error
            if (error != null) {
                completion(Result.failure(error))
            } else {
                completion(Result.success(Unit))
            }
        }

    }

    /**
     * Same success rule as loadForm, with the body parsed as SignUpConfirmationResponseApiDTO.
     */
    override fun submitForm(signUpFields: FormRequestApiDTO, completion: (Result<SignUpConfirmationResponseApiDTO>)->Unit){
        val request = routeProvider.buildSubmitRequest(signUpFields)
        ApiClient.loadTyped(dataLoader, request, SignUpConfirmationResponseApiDTO::class.java ) { response, error ->
            if(response != null && error == null)
                completion(Result.success(response))
            else
                completion(Result.failure(Throwable(error)))
        }
    }
}
