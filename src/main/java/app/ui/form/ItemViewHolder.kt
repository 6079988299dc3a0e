package app.ui.form

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every view given to this holder must implement FormField, or this cast throws
     * ClassCastException.
     */
    val item = view as FormField
}
