/*
 * Feeds a RecyclerView with message rows plus an optional trailing loading row. The list and the
 * footer flag are plain fields that getItemCount and getItemViewType read on each call. Message
 * rows bind with selection state from the shared MultiSelection and a pending flag from the
 * AdSlot. Any view type other than 0 inflates the loading cell, so both negative types share one
 * holder kind.
 */
package messages

import ads.holders.AdSlot
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LoadingCellBinding
import app.binding.MessageCellBinding
import app.support2.weakDelegate
import eu.fenrifen.mbd.backend.models.ModelMessage
import messages.MessagesAdapterListener as MessagesListingAdapterListener
import messages2.MessageViewHolder.LoadingViewHolder
import messages2.MessageViewHolder.MessageItemViewHolder
import selection.MultiSelection

class MessagesAdapter(
    messages: List<ModelMessage>,
    private val selectionController: MultiSelection<ModelMessage>,
    listener: MessagesListingAdapterListener?,
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held through weakDelegate, so this adapter does not keep the listener alive by itself.
     */
    private var listener by weakDelegate<MessagesListingAdapterListener>()
    /**
     * Read by getItemViewType and getItemCount; setting it adds one row to itemCount.
     */
    private var hasFooter = false
    private var messages = messages
    /**
     * Its pending value marks which message row is drawn as pending during binding.
     */
    private val stateHolder = AdSlot<ModelMessage>()

    init {
        this.listener = listener
    }

    fun clearItems() {
        setMessages(listOf())
    }

    fun getStateHolder(): AdSlot<ModelMessage> {
        return stateHolder
    }

    fun getMessages(): List<ModelMessage> {
        return messages
    }

    fun getSelectionController(): MultiSelection<ModelMessage> {
        return selectionController
    }

    fun hasFooterItem(): Boolean {
        return hasFooter
    }

    fun setFooterVisible(visible: Boolean) {
        hasFooter = visible
    }

    /**
     * Only swaps the list reference; no change notification is sent from here.
     */
    fun setMessages(messages: List<ModelMessage>) {
        this.messages = messages
    }

    override fun getItemCount(): Int {
        val size = messages.size
        // Each count query resets the selection limit to the current message count, so the limit
        // tracks list size.
        selectionController.setLimit(size, false)
        // For example, 10 messages with the footer shown gives 11 rows, positions 0 to 10.
        return if (hasFooter) size + 1 else size
    }

    override fun getItemViewType(position: Int): Int {
        // -1 marks the footer row, which is the last counted position, one past the last message.
        if (hasFooter && position == itemCount - 1) return -1
        // A position with no message and no footer gets -2, which onCreateViewHolder also maps to
        // a loading cell.
        if (messages.getOrNull(position) == null) return -2
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                val message = messages[position]
                val viewHolder = (holder as MessageItemViewHolder)
                // A row is marked pending when the slot's pending message equals this message.
                viewHolder.bind(message, selectionController.isSelected(message), stateHolder.pending == message, position, listener)
            }
            else -> if (holder is LoadingViewHolder) holder.progressBar.isIndeterminate = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            0 -> {
                val binding = MessageCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MessageItemViewHolder(binding)
            }
            else -> {
                val binding = LoadingCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LoadingViewHolder(binding)
            }
        }
        return viewHolder
    }
}
