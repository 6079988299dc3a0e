/*
 * Shows one legal description text. create inflates layout j2_2.H without attaching it to the
 * parent, and setLegalDescription replaces the text on each bind.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.j2_2

class LegalDescriptionViewHolder(
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    private val legalText: TextView = rootView.findViewById(R.id.legal_description)

    /**
     * Overwrites any earlier text, so a recycled holder never shows stale content once this is
     * called.
     */
    fun setLegalDescription(text: String) {
        legalText.text = text
    }

    companion object FACTORY {

        fun create(parent: ViewGroup): LegalDescriptionViewHolder {
            return LegalDescriptionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(j2_2.H, parent, false)
            )
        }
    }
}
