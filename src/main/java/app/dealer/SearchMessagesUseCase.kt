/*
 * Searches messages in a given status and adds to the result the action keys the UI can offer. The
 * current_status reported in the repository response selects two lists of keys. The first is set
 * as every message's sticky value, and the second is stored as the result's stickyMultiSelect. The
 * same results object then goes to completion; a failure is forwarded instead, so each response
 * yields exactly one completion call.
 */
package app.dealer

import app.classifieds.state.FilterAction
import app.facade.MessageRepository
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessagesResults

/**
 * SearchMessagesUseCase - Orchestrates Message Search with Filter Logic
 *
 * **Architecture role:**
 * - Delegates to messagesRepository.getMessages()
 * - Applies filter logic: assigns sticky actions based on current message status
 */
class SearchMessagesUseCase(
    private val messagesRepository: MessageRepository
) {
    /**
     * Search messages with the given status, with automatic sticky action assignment
     *
     * @param query Filter parameters
     * @param status Message status to search in
     * @param completion Result<ModelMessagesResults> with messages and metadata
     */
    fun search(
        query: ModelSearchQuery,
        status: String,
        completion: (Result<ModelMessagesResults>) -> Unit
    ) {
        messagesRepository.getMessages(query, status) { response ->
            if (response.isSuccess) {
                val data = response.getOrThrow()
                // Filter implementation - assign sticky actions based on the current status
                val stickyItems: List<String>
                val stickyMultiSelect: List<String>
                // The lists follow the status in the response, not the status argument. For each
                // known status the multi-select list is the per-message list without SeeAdAction.
                when (data.current_status) {
                    MessageType.Main.code -> {
                        stickyItems = listOf(FilterAction.SeeAdAction.key,
                            FilterAction.SpamAction.key,
                            FilterAction.ResendAction.key,
                            FilterAction.DeletedAction.key)
                        stickyMultiSelect = listOf(FilterAction.SpamAction.key,
                            FilterAction.ResendAction.key,
                            FilterAction.DeletedAction.key)
                    }
                    MessageType.Spam.code -> {
                        stickyItems = listOf(FilterAction.SeeAdAction.key,
                            FilterAction.NotSpamAction.key,
                            FilterAction.ResendAction.key,
                            FilterAction.DeletedAction.key)
                        stickyMultiSelect = listOf(FilterAction.NotSpamAction.key,
                            FilterAction.ResendAction.key,
                            FilterAction.DeletedAction.key)
                    }
                    // Deleted messages get RestoreAction in place of DeletedAction and keep
                    // SpamAction.
                    MessageType.Deleted.code -> {
                        stickyItems = listOf(FilterAction.SeeAdAction.key,
                            FilterAction.SpamAction.key,
                            FilterAction.ResendAction.key,
                            FilterAction.RestoreAction.key)
                        stickyMultiSelect = listOf(FilterAction.SpamAction.key,
                            FilterAction.ResendAction.key,
                            FilterAction.RestoreAction.key)
                    }
                    else -> {
                        // Any other status code leaves messages with no sticky actions and an
                        // empty multi-select list.
                        stickyItems = listOf<String>()
                        stickyMultiSelect = listOf<String>()
                    }
                }
                // map is used only for its side effect: every message gets the same list instance
                // as sticky, and the mapped list is discarded.
                data.messages.map {
                    it.sticky = stickyItems
                }
                data.stickyMultiSelect = stickyMultiSelect

                completion(Result.success(data))
            }
            if (response.isFailure) {
                // The failed Result is passed on as it is, so its exception reaches the caller
                // unchanged.
                completion(response)
            }
        }
    }
}
