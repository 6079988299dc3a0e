/*
 * Wraps ContactService so the use cases depend on three calls, each forwarding its arguments and
 * completion callback unchanged. Results arrive as a Kotlin Result through that callback, not as
 * return values.
 */
package app.contact

import eu.fenrifen.core.models.ModelContactUs
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO
import eu.fenrifen.mbd.backend.services.contact.api.ContactUsFormDetailsApiDTO

/** The contact calls the use cases make, over the one [ContactService]. */
class ContactRepository(private val contactService: ContactService) {
    fun getContact(completion: (Result<ModelContactUs>) -> Unit) =
        contactService.fetchContactUs(completion)

    fun getContactInfo(completion: (Result<ContactUsFormDetailsApiDTO>) -> Unit) =
        contactService.fetchContactFormDetails(completion)

    fun sendMessage(id: Int, message: ContactServiceMessageApiDTO, completion: (Result<Unit>) -> Unit) =
        contactService.sendServiceContact(id, message, completion)
}
