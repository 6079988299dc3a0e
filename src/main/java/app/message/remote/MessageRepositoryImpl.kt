/*
 * Turns each MessageService call into an HTTP exchange and reports the outcome as a Kotlin Result.
 * Each method asks the injected MessageRequestFactory for a request and passes it to the injected
 * DataLoader. Three methods go through ApiClient.fetch, which decodes the body into the given
 * model class. They succeed only when a decoded object exists and no error came back.
 * performAction calls dataLoader.load directly and ignores the response body. The class keeps no
 * state beyond these two collaborators.
 */
package app.message.remote

import app.message.contract.MessageRequestFactory
import app.message.contract.MessageService
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageDetails
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import eu.fenrifen.mbd.backend.models.ModelMessagesResults
import eu.fenrifen.mbd.backend.models.ModelValue
import app.network.ApiClient
import app.network.DataLoader

class MessageRepositoryImpl(
    private var routeProvider: MessageRequestFactory,
    private var dataLoader: DataLoader
) : MessageService {

    override fun getMessageDetails(
        messageId: String,
        completion: (Result<ModelMessageDetails>) -> Unit
    ) {
        val request = routeProvider.detailsRequest(messageId)
        // If fetch returns neither an object nor an error, the caller still gets a failure,
        // carrying a new UnknownError.
        ApiClient.fetch(dataLoader, request, ModelMessageDetails::class.java) { obj, error ->
            if (obj != null && error == null) completion(Result.success(obj))
            else completion(Result.failure(error ?: UnknownError()))
        }
    }

    override fun performAction(
        action: String,
        actionId: Int,
        query: ModelMessageActionParametersQuery,
        completion: (Result<Unit>) -> Unit
    ) {
        val request = routeProvider.actionRequest(action, actionId, query)
        // Success depends only on the error being null, so any response without an error completes
        // with Unit.
        dataLoader.load(request) { _, error ->
            if (error != null) completion(Result.failure(error))
            else completion(Result.success(Unit))
        }
    }

    override fun translateMessage(
        messageId: String,
        query: ModelMessageTranslationQuery,
        completion: (Result<String>) -> Unit
    ) {
        val request = routeProvider.translationRequest(messageId, query)
        // Only the value field of the decoded ModelValue reaches the caller.
        ApiClient.fetch(dataLoader, request, ModelValue::class.java) { obj, error ->
            if (obj != null && error == null) completion(Result.success(obj.value))
            else completion(Result.failure(error ?: UnknownError()))
        }
    }

    override fun searchMessages(
        query: ModelSearchQuery,
        status: String,
        completion: (Result<ModelMessagesResults>) -> Unit
    ) {
        val request = routeProvider.searchRequest(query, status)
        // The status string is passed unchanged to searchRequest, which places it in the URL path.
        ApiClient.fetch(dataLoader, request, ModelMessagesResults::class.java) { obj, error ->
            if (obj != null && error == null) completion(Result.success(obj))
            else completion(Result.failure(error ?: UnknownError()))
        }
    }
}
