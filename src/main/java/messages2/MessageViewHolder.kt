/*
 * Provides the two row holders of a message list: a loading row that exposes its progress bar, and
 * a message row. The message row's bind sets the checkbox image from the checked flag. It shades
 * the background only when the row has focus and the display setting for highlighting selection is
 * on, and it shows sender and title in bold for unread messages. Clicks reach the adapter listener
 * only while the holder still sits at the position it was bound for.
 */
package messages2

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.LoadingCellBinding
import app.binding.MessageCellBinding
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.backend.models.ModelMessage
import messages.MessagesAdapterListener
import app.root.AppContainer

sealed class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class LoadingViewHolder(itemBinding: LoadingCellBinding) : MessageViewHolder(itemBinding.root) {
        val progressBar: ProgressBar = itemBinding.bottomLoadingIndicator
    }

    class MessageItemViewHolder(itemBinding: MessageCellBinding) : MessageViewHolder(itemBinding.root) {

        /**
         * Read once when the holder is built, so a later change to the setting only affects
         * holders created afterwards.
         */
        private val selectionEnabled = AppContainer.settings().display().highlightsSelection()

        private val root: View = itemBinding.messageLayout
        private val checkbox: ImageView = itemBinding.checkbox
        private val emailView: TextView = itemBinding.emailTextView
        private val titleView: TextView = itemBinding.titleTextView
        private val dateView: TextView = itemBinding.dateTextView

        fun bind(modelMessage: ModelMessage, isChecked: Boolean, focus: Boolean, position: Int, messagesAdapterListener: MessagesAdapterListener?) {
            val checkboxImage = if (isChecked) R.drawable.ic_checkbox_selected else R.drawable.ic_checkbox_disabled
            checkbox.setImageResource(checkboxImage)

            val color = ContextCompat.getColor(root.context, if (focus && selectionEnabled) R.color.grey_selected else R.color.white)
            root.setBackgroundColor(color)

            val typeface = if (modelMessage.isRead) Typeface.NORMAL else Typeface.BOLD
            emailView.setTypeface(null, typeface)
            titleView.setTypeface(null, typeface)

            emailView.text = modelMessage.email
            titleView.text = modelMessage.classifiedTitle
            dateView.text = modelMessage.creationDate

            // Holders are recycled, so both listeners are cleared here; otherwise a row bound
            // without a listener would keep the callbacks of the row it showed before.
            if (messagesAdapterListener == null) {
                itemView.setOnClickListener(null)
                checkbox.setOnClickListener(null)
            } else {
                itemView.setOnClickListener {
                    // Compares the live adapter position with the position captured at bind time,
                    // so a click on a row that has since moved or been removed is ignored and not
                    // reported against stale data.
                    if (absoluteAdapterPosition == position)
                        messagesAdapterListener.onItemClicked(modelMessage, position, true)
                }

                checkbox.setOnClickListener {
                    if (absoluteAdapterPosition == position)
                        // Passes the checked state captured at bind time; the listener decides
                        // what the new state should be.
                        messagesAdapterListener.onCheckboxClicked(modelMessage, position, isChecked)
                }

            }
        }
    }
}
