/*
 * Declares the OkHttp request builders that the contact feature needs. They cover reads of contact
 * info and POSTs of classified, dealer and service messages. Each method takes ids or a message
 * model and returns a finished request without sending it.
 */
package app.contact

import eu.fenrifen.mbd.backend.models.ModelServiceMessage
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO
import okhttp3.Request as HttpRequest

interface ContactRouteProvider {
    fun buildUserContactInfoRequest(): HttpRequest
    fun buildContactInfoRequest(): HttpRequest
    fun buildClassifiedContactRequest(categoryId: Int, itemId: Int, message: ModelClassifiedMessage): HttpRequest
    fun buildServiceContactInfoRequest(): HttpRequest
    fun buildServiceMessageRequest(message: ModelServiceMessage): HttpRequest
    fun buildServiceContactRequest(serviceId: Int, message: ContactServiceMessageApiDTO): HttpRequest
    fun buildDealerContactRequest(dealerId: Int, itemId: Int, message: ModelClassifiedMessage): HttpRequest
}
