/*
 * Wraps the contact repository's contact-info request and turns each successful response into an
 * ActivityServiceCatalog. It offers the result both through a callback and as a suspend function
 * built on that callback.
 */
package app.dealer

import app.classifieds.state.ActivityServiceCatalog
import app.contact.ContactRepository
import app.support2.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ContactInfoUseCase(private val contactRepository: ContactRepository) {

    /**
     * Suspends until the callback version reports, then resumes with its value or its exception.
     * Because suspendCoroutine is used, this wait cannot be cancelled.
     */
    suspend fun fetchContactInfo(): ActivityServiceCatalog {
        return suspendCoroutine { c ->
            fetchContactInfoWithCallback {
                c.resumeWithException(it.getOrNull(), it.exceptionOrNull() as? Exception)
            }
        }
    }

    fun fetchContactInfoWithCallback(completion: (Result<ActivityServiceCatalog>) -> Unit) {
        return contactRepository.getContactInfo { result ->
            result.fold(
                onSuccess = {
                    // A response without payload is reported as a failure
                    completion(it.toActivityServiceCatalog()?.let { Result.success(it) } ?: Result.failure(UnknownError()))
                },
                onFailure = {
                    completion(Result.failure(it))
                }
            )
        }
    }
}
