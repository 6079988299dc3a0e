/*
 * Holds a plain row that binds no data. create inflates layout j2_2.F with the parent's layout
 * params but does not attach it, leaving that to RecyclerView.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.j2_2

class PlainViewHolder(
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    companion object PlainViewHolderFactory {

        fun create(parent: ViewGroup): PlainViewHolder {
            return PlainViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(j2_2.F, parent, false)
            )
        }
    }
}
