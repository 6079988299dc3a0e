package app.dealer

import app.classifieds.state.AccountIdentity
import app.facade.SignUpRepository
import eu.fenrifen.mbd.backend.services.signup.api.ResendEmailApiDTO

class ResendEmailUseCase(private val signUpRepository: SignUpRepository) {
    fun resendEmail(modelResendEmail: AccountIdentity, completion: (Result<Unit>) -> Unit) {
        // The account identity is mapped into the request DTO before the call, so it must be
        // convertible by ResendEmailApiDTO.fromModel.
        val modResendEmail = ResendEmailApiDTO.fromModel(modelResendEmail)
        return signUpRepository.resendConfirmationEmail(modResendEmail, completion)
    }
}
