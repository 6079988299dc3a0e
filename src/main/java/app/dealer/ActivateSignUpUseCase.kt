/*
 * Activates a sign-up by passing the token, activation uid and completion unchanged to
 * confirmAccount.
 */
package app.dealer

import app.facade.SignUpRepository

public class ActivateSignUpUseCase(
	private val signUpRepository: SignUpRepository
) {
	public fun activateSignUp(token: Int, activationUid: String, completion: (Result<Unit>) -> Unit) {
		signUpRepository.confirmAccount(token, activationUid, completion)
	}
}
