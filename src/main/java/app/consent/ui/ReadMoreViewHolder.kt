/*
 * Shows a read-more row made of a title and a description. create inflates layout j2_2.Q without
 * attaching it to the parent, and setContent fills both views in one call.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.j2_2

class ReadMoreViewHolder(
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    private val titleView: TextView = rootView.findViewById(R.id.read_more_title)
    private val descriptionView: TextView = rootView.findViewById(R.id.read_more_description)

    /**
     * Both texts are set together, so a recycled holder never keeps the previous item's title or
     * description.
     */
    fun setContent(title: String, description: String) {
        titleView.text = title
        descriptionView.text = description
    }

    companion object FACTORY {

        fun create(parent: ViewGroup): ReadMoreViewHolder {
            return ReadMoreViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(j2_2.Q, parent, false)
            )
        }
    }
}
