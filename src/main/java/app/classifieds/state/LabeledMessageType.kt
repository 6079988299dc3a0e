/*
 * Pairs a display label with the message type it stands for.
 */
package app.classifieds.state

import eu.fenrifen.mbd.backend.models.MessageType

class LabeledMessageType(
    val label: String,
    val payload: MessageType
)
