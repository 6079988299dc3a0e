/*
 * Shows a single message text for the purposes list. create inflates layout j2_2.N without
 * attaching it, and setMessage replaces the text on each bind.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.j2_2

class PurposesMessageViewHolder(
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    private val root: View = rootView
    /**
     * The inflated layout must contain a view with id purposes_message; otherwise findViewById
     * returns null and constructing this non-null property fails.
     */
    private val messageView: TextView = rootView.findViewById(R.id.purposes_message)

    fun setMessage(text: String) {
        messageView.text = text
    }

    companion object PurposesMessageViewHolderFactory {

        fun create(parent: ViewGroup): PurposesMessageViewHolder {
            return PurposesMessageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(j2_2.N, parent, false)
            )
        }
    }
}
