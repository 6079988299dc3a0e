/*
 * Binds one row's UI model and routes its contact and website taps to the listener, together with
 * the position the row was bound at.
 */
package app.progress2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.listing.view.ListingUiModel
import app.listing.view.ListingItemView as TransporterListingItemView
import app.listing.view.TransporterViewListener

class TransporterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(uiModel: ListingUiModel, position: Int, listener: ProgressListener?) {
        // Without a listener, the row is bound with no tap handler.
        if (listener == null) {
            (itemView as TransporterListingItemView).bind(uiModel, null)
            return
        }
        (itemView as TransporterListingItemView).bind(uiModel, object : TransporterViewListener {

            override fun onContactClicked() {
                // A tap counts only if the holder still sits at its bound position; a row bound at
                // 3 that now reports 4 drops the tap.
                if (absoluteAdapterPosition == position) {
                    listener.onProgressChanged(position)
                }
            }

            override fun onWebsiteClicked() {
                if (absoluteAdapterPosition == position) {
                    listener.onProgressComplete(position)
                }
            }
        })

    }
}
