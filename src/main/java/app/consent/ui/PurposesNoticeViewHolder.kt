/*
 * Shows a single notice text. create inflates layout j2_2.O without attaching it, and setMessage
 * replaces the text on each bind.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.j2_2

class PurposesNoticeViewHolder(
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    private val root: View = rootView
    /**
     * The lookup uses purposes_message, the same id as the message holder, so layout j2_2.O must
     * contain a view with that id or construction fails.
     */
    private val messageView: TextView = rootView.findViewById(R.id.purposes_message)

    fun setMessage(text: String) {
        messageView.text = text
    }

    companion object PurposesNoticeViewHolderFactory {

        fun create(parent: ViewGroup): PurposesNoticeViewHolder {
            return PurposesNoticeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(j2_2.O, parent, false)
            )
        }
    }
}
