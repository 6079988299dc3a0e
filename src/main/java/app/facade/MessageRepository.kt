/*
 * Forwards message requests to the message service. getMessages also keeps the unread count from
 * the latest successful search. unreadCount stays 0 until a search succeeds and is left unchanged
 * when a search fails.
 */
package app.facade

import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageDetails
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import eu.fenrifen.mbd.backend.models.ModelMessagesResults
import app.message.contract.MessageService

class MessageRepository(private val messagesDataService: MessageService) {

    var unreadCount: Int = 0
        private set

    fun getMessageDetails(messageId: String, completion: (Result<ModelMessageDetails>) -> Unit) {
        messagesDataService.getMessageDetails(messageId, completion)
    }

    fun getMessages(query: ModelSearchQuery, status: String, completion: (Result<ModelMessagesResults>) -> Unit) {
        messagesDataService.searchMessages(query, status) { result ->
            result.onSuccess { messagesResults ->
                unreadCount = messagesResults?.nbMainUnread?.toIntOrNull() ?: 0
            }
            // The count is updated before completion runs, so the callback already sees the new
            // value.
            completion(result)
        }
    }

    fun performAction(action: String, id: Int, query: ModelMessageActionParametersQuery, completion: (Result<Unit>) -> Unit) {
        messagesDataService.performAction(action, id, query, completion)
    }

    fun translateMessage(messageId: String, query: ModelMessageTranslationQuery, completion: (Result<String>) -> Unit) {
        messagesDataService.translateMessage(messageId, query, completion)
    }
}
