package app.dealer

import app.facade.MessageRepository
import eu.fenrifen.mbd.backend.models.ModelMessageDetails

/**
 * GetMessageDetailsUseCase - Orchestrates Message Detail retrieval
 *
 * **Architecture role:**
 * - Delegates to messagesRepository.getMessageDetails()
 * - Returns messagesRepository result directly (Result<ModelMessageDetails>)
 */
class GetMessageDetailsUseCase(
    private val messagesRepository: MessageRepository
) {
    /**
     * Get single message details
     */
    fun get(messageId: String, completion: (Result<ModelMessageDetails>) -> Unit) {
        // The caller's completion is passed straight through, so it runs on whatever thread the
        // repository invokes it, with no mapping.
        messagesRepository.getMessageDetails(messageId, completion)
    }
}
