/*
 * Turns the callback-based contact request into a suspend call that returns ModelContactUs.
 */
package app.dealer

import app.contact.ContactRepository
import app.support2.resumeWithException
import eu.fenrifen.core.models.ModelContactUs
import kotlinx.coroutines.suspendCancellableCoroutine

class GetContactUseCase(private val contactRepository: ContactRepository) {

    suspend fun fetchContact(): ModelContactUs {
        // A cancellable suspension lets the waiting coroutine be cancelled before the repository's
        // callback arrives.
        return suspendCancellableCoroutine { c ->
            contactRepository.getContact(completion = {
                c.resumeWithException(it.getOrNull(), it.exceptionOrNull() as? Exception)
            })
        }
    }
}
