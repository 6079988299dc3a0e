/*
 * Forwards each contact request unchanged to ContactService, passing the caller's completion
 * through so that results arrive however the service delivers them.
 */
package contact

import eu.fenrifen.mbd.backend.services.contact.api.ContactUsFormDetailsApiDTO
import app.contact.ContactService
import eu.fenrifen.core.models.ModelContactUs
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO

class ContactController(private val contactService: ContactService) : ContactApi {

    override fun loadContact(completion: (Result<ModelContactUs>) -> Unit) =
        contactService.fetchContactUs(completion)

    /**
     * The number i is passed on as it stands, together with the message.
     */
    override fun sendMessage(
        i: Int,
        message: ContactServiceMessageApiDTO,
        completion: (Result<Unit>) -> Unit
    ) = contactService.sendServiceContact(i, message, completion)

    override fun loadMessages(completion: (Result<ContactUsFormDetailsApiDTO>) -> Unit) =
        contactService.fetchContactFormDetails(completion)

}
