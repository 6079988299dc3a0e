/*
 * Callback contract for the contact-us backend calls: load the contact details, send a message and
 * load the form details, each reporting success or failure as a Kotlin Result.
 */
package contact

import eu.fenrifen.core.models.ModelContactUs
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO
import eu.fenrifen.mbd.backend.services.contact.api.ContactUsFormDetailsApiDTO

/** The contact-us calls, each answered once through its completion. */
interface ContactApi {
    fun loadContact(completion: (Result<ModelContactUs>) -> Unit)

    fun sendMessage(i: Int, message: ContactServiceMessageApiDTO, completion: (Result<Unit>) -> Unit)

    fun loadMessages(completion: (Result<ContactUsFormDetailsApiDTO>) -> Unit)
}
