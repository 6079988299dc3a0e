/*
 * Screen states for contact-us: loading, success, or failure.
 */
package app.core

sealed class ContactUsState {
	object Loading : ContactUsState()
	object Success : ContactUsState()
	class Failure(message: Error?) : ContactUsState()
}
