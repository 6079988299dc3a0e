package app.dealer

import app.facade.MessageRepository
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery

/**
 * TranslateMessageUseCase - Orchestrates Message Translation
 *
 * **Architecture role:**
 * - Delegates to messagesRepository.translateMessage()
 * - Returns messagesRepository result directly (Result<String>)
 */
class TranslateMessageUseCase(
    private val messagesRepository: MessageRepository
){
    /**
     * Translate a single message
     */
    fun translate(messageId: String, query: ModelMessageTranslationQuery, completion: (Result<String>) -> Unit) {
        // The query is forwarded unchanged; the translated text or the failure reaches the caller
        // as the repository reports it.
        messagesRepository.translateMessage(messageId, query, completion)
    }
}
