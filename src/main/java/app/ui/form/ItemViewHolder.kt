package app.ui.form

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every view given to this holder must be a form row (ParameterFieldView, which FormField rows
     * are too), or this cast throws ClassCastException.
     */
    val item = view as ParameterFieldView
}
