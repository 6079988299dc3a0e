/*
 * Holds an empty row that binds no data. create inflates layout j2_2.C with the parent's layout
 * params but does not attach it, leaving that to RecyclerView.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.j2_2

class EmptyViewHolder(
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    companion object EmptyViewHolderFactory {

        fun create(parent: ViewGroup): EmptyViewHolder {
            return EmptyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(j2_2.C, parent, false)
            )
        }
    }
}
