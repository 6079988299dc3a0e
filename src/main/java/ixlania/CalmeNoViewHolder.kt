/*
 * Uses a ListingCardView as the row view and hands each bind straight to it, together with the
 * Glide request manager.
 */
package ixlania

import androidx.recyclerview.widget.RecyclerView
import app.listing2.ListingCardView
import app.listing2.ListingModel
import com.bumptech.glide.RequestManager

class CalmeNoViewHolder(
    private val component: ListingCardView
) : RecyclerView.ViewHolder(component) {

    /**
     * Bind model to view.
     */
    fun bind(model: ListingModel, loader: RequestManager) {
        component.bind(model, loader)
    }
}
