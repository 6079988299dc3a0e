/*
 * Contract for contact operations. The first three methods report through a Kotlin Result
 * callback. The remaining methods report through an optional ContactUsListener, and a null
 * listener means the outcome is not delivered anywhere.
 */
package app.contact

import eu.fenrifen.core.models.ModelContactUs
import eu.fenrifen.mbd.backend.models.ModelServiceMessage
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO
import eu.fenrifen.mbd.backend.services.contact.api.ContactUsFormDetailsApiDTO

interface ContactService {
    fun fetchContactUs(completion: (Result<ModelContactUs>) -> Unit)
    fun sendServiceContact(serviceId: Int, message: ContactServiceMessageApiDTO, completion: (Result<Unit>) -> Unit)
    fun fetchContactFormDetails(completion: (Result<ContactUsFormDetailsApiDTO>) -> Unit)
    fun sendDealerContact(dealerId: Int, itemId: Int, message: ModelClassifiedMessage, listener: ContactUsListener?)
    fun sendClassifiedContact(categoryId: Int, itemId: Int, message: ModelClassifiedMessage, listener: ContactUsListener?)
    fun fetchContactInfos(listener: ContactUsListener?)
    fun sendServiceMessage(message: ModelServiceMessage, listener: ContactUsListener?)
}
