/*
 * Forwards a message action name, a message id and query parameters to the message repository,
 * then relays its Unit result.
 */
package app.dealer

import app.facade.MessageRepository
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery

class MessageActionUseCase(private val messagesRepository: MessageRepository) {
    fun performMessageAction(action: String, id: Int, query: ModelMessageActionParametersQuery, completion: (Result<Unit>) -> Unit) {
        return messagesRepository.performAction(action, id, query, completion)
    }
}
