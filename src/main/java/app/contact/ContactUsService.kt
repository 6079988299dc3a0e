/*
 * Implements ContactService by asking the route provider for a request and running it through
 * DataLoader, either directly or through ApiClient.fetch for typed decoding. Result-based methods
 * turn the loader's callback into a success or a failure. Listener-based methods forward to the
 * listener, which may be null. No state is kept between calls beyond the two injected
 * collaborators.
 */
package app.contact

import app.json2.JsonAdapters
import app.support2.Defaults
import eu.fenrifen.core.models.ModelContactUs
import eu.fenrifen.mbd.backend.models.ModelServiceMessage
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO
import eu.fenrifen.mbd.backend.services.contact.api.ContactUsFormDetailsApiDTO
import app.network.ApiClient
import app.network.DataLoader

class ContactUsService(
    private val routeProvider: ContactRouteProvider,
    private val dataLoader: DataLoader
) : ContactService {

    override fun fetchContactUs(completion: (Result<ModelContactUs>) -> Unit) {
        val request = routeProvider.buildContactInfoRequest()
        // Success needs both a decoded value and no error. A null value with no error becomes a
        // failure carrying a new UnknownError.
        ApiClient.fetch(dataLoader, request, ModelContactUs::class.java) { data, error ->
            if (data != null && error == null) completion(Result.success(data))
            else completion(Result.failure(error ?: UnknownError()))
        }
    }

    override fun sendServiceContact(
        serviceId: Int,
        message: ContactServiceMessageApiDTO,
        completion: (Result<Unit>) -> Unit
    ) {
        val request = routeProvider.buildServiceContactRequest(serviceId, message)
        // The response payload is ignored, so any call the loader finishes without an error counts
        // as success.
        dataLoader.send(request) { _, error ->
            if (error != null) completion(Result.failure(error))
            else completion(Result.success(Unit))
        }
    }

    override fun fetchContactFormDetails(completion: (Result<ContactUsFormDetailsApiDTO>) -> Unit) {
        val request = routeProvider.buildServiceContactInfoRequest()
        ApiClient.fetch(dataLoader, request, ContactUsFormDetailsApiDTO::class.java) { data, error ->
            if (data != null && error == null) completion(Result.success(data))
            else completion(Result.failure(error ?: UnknownError()))
        }
    }

    override fun sendDealerContact(dealerId: Int, itemId: Int, message: ModelClassifiedMessage, listener: ContactUsListener?) {
        val request = routeProvider.buildDealerContactRequest(dealerId, itemId, message)
        // onError is called on every completion, with a null error when the send reported none.
        // The same holds for the other two listener-based sends.
        dataLoader.send(request) { _, error -> listener?.onError(this, error) }
    }

    override fun sendClassifiedContact(categoryId: Int, itemId: Int, message: ModelClassifiedMessage, listener: ContactUsListener?) {
        val request = routeProvider.buildClassifiedContactRequest(categoryId, itemId, message)
        dataLoader.send(request) { _, error -> listener?.onError(this, error) }
    }

    override fun fetchContactInfos(listener: ContactUsListener?) {
        val request = routeProvider.buildUserContactInfoRequest()
        // Every outcome goes to onContactUsFailed. On success the listener gets the decoded model
        // and a null error; otherwise it gets a null model and an error.
        dataLoader.load(request) { _, response, error ->
            if (error == null) {
                // On this branch error is null, so a missing response is reported with
                // Defaults.defaultError instead.
                if (response == null) {
                    listener?.onContactUsFailed(this, null, Defaults.defaultError)
                    return@load
                }
                // If decoding throws, the exception is dropped and the listener gets a null model
                // along with error, which is null on this branch.
                val contactInfos: ModelContactUs? = try {
                    JsonAdapters.buildMoshi().adapter(ModelContactUs::class.java).fromJson(response)
                } catch (e: Exception) {
                    listener?.onContactUsFailed(this, null, error)
                    return@load
                }
                listener?.onContactUsFailed(this, contactInfos, error)
            } else {
                listener?.onContactUsFailed(this, null, error)
            }
        }
    }

    override fun sendServiceMessage(message: ModelServiceMessage, listener: ContactUsListener?) {
        val request = routeProvider.buildServiceMessageRequest(message)
        dataLoader.send(request) { _, error -> listener?.onError(this, error) }
    }
}
