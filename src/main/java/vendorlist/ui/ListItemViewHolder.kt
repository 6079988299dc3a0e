/*
 * Base holder for every vendor list row, giving subclasses the view model and adapter listener;
 * Recyclable marks rows the adapter resets when recycled.
 */
package vendorlist.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.consent.ui2.VendorListViewModel

abstract class ListItemViewHolder(
    itemView: View,
    protected val model: VendorListViewModel,
    protected val listener: VendorsAdapter.Listener
) : RecyclerView.ViewHolder(itemView) {
    interface Recyclable {
        fun recycle()
    }
}
