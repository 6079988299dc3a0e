/*
 * Holds a divider row that binds no data. create inflates layout j2_2.L with the parent's layout
 * params but does not attach it, leaving that to RecyclerView.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.j2_2

class DividerViewHolder(
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    companion object FACTORY {

        fun create(parent: ViewGroup): DividerViewHolder {
            return DividerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(j2_2.L, parent, false)
            )
        }
    }
}
