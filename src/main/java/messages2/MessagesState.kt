/*
 * Models the messages screen as loaded results, loaded filters, a failure, or the initial state.
 */
package messages2

import eu.fenrifen.mbd.backend.models.ModelMessage
import eu.fenrifen.mbd.backend.models.ModelMessagesFilter
import eu.fenrifen.mbd.backend.models.ModelMessagesResults

sealed class MessagesState {

    // data
    class Loaded(val results: ModelMessagesResults) : MessagesState() {
        /**
         * Returns a new Loaded instead of changing this one. Every results field is copied in
         * constructor order, and the given messages and offset go into the fourth and fifth
         * constructor slots.
         */
        fun withMessages(messages: List<ModelMessage>, offset: Int): Loaded {
            val messagesResults = ModelMessagesResults(
                this.results.offset,
                this.results.limit,
                this.results.current_status,
                messages,
                offset,
                this.results.nbMainUnread,
                this.results.xitiParams,
                this.results.sorts,
                this.results.filters,
                this.results.adParams,
                this.results.stickyMultiSelect
            )
            return Loaded(messagesResults)
        }
    }

    class FiltersLoaded(val filters: List<ModelMessagesFilter>?) : MessagesState()

    // request state
    class Failure(error: Error) : MessagesState()

    // "idle" state
    object Initial : MessagesState()
}
