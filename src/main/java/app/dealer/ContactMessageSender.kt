/*
 * Converts the ContactInfo into the contact service's API message and hands it, with the id and
 * the caller's completion, to the contact repository.
 */
package app.dealer

import app.classifieds.state.ContactInfo
import app.contact.ContactRepository
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO

class ContactMessageSender(
    private val contactRepository: ContactRepository
) {
    fun sendMessage(id: Int, message: ContactInfo, completion: (Result<Unit>) -> Unit) {
        contactRepository.sendMessage(
            id,
            ContactServiceMessageApiDTO.fromModel(message),
            completion,
        )
    }
}
