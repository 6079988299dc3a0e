/*
 * Each callback receives the message, its position in the list and one flag; the interface keeps
 * no state of its own.
 */
package messages

import eu.fenrifen.mbd.backend.models.ModelMessage

/** What a message row reports: opened, or its checkbox ticked (with the state it had when bound). */
interface MessagesAdapterListener {
    fun onItemClicked(message: ModelMessage, position: Int, open: Boolean)
    fun onCheckboxClicked(message: ModelMessage, position: Int, isChecked: Boolean)
}
