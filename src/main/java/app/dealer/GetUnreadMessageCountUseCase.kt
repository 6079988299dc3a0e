package app.dealer

import app.facade.MessageRepository

/**
 * GetUnreadMessageCountUseCase - Orchestrates Messages unread count retrieval
 *
 * **Architecture role:**
 * - Delegates to messagesRepository.getUnreadCount()
 * - Returns the count directly, no error case
 */
class GetUnreadMessageCountUseCase(
    private val messagesRepository: MessageRepository
) {
    /**
     * Get unread message count
     */
    fun get(): Int {
        // Read synchronously from the repository's current value, so it may be stale until the
        // repository refreshes it.
        return messagesRepository.unreadCount
    }
}
