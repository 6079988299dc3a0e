/*
 * Shows a purpose section title. create inflates layout j2_2.J with the parent's layout params but
 * does not attach it, and setTitle replaces the title text on each bind.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.j2_2

/**
 * A ViewHolder for a Purpose Section title
 */
class PurposesSectionViewHolder(
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    private val titleView: TextView = rootView.findViewById(R.id.purposes_section_title)

    /**
     * Overwrites the text each time, so a recycled holder shows only the latest title.
     */
    fun setTitle(text: String) {
        titleView.text = text
    }

    companion object PurposesSectionViewHolderFactory {
        fun create(parent: ViewGroup): PurposesSectionViewHolder {
            return PurposesSectionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(j2_2.J, parent, false)
            )
        }
    }
}
