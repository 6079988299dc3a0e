/*
 * Models the message detail screen as loaded details with an optional label, a failure, or idle.
 */
package messages2

import eu.fenrifen.mbd.backend.models.ModelMessageDetails

sealed class MessageDetailState {

    // data
    class Success(val messageDetails: ModelMessageDetails, val label: String?) : MessageDetailState()

    // request state
    class Failure(error: Error) : MessageDetailState()

    // idle
    object Idle : MessageDetailState()
}
