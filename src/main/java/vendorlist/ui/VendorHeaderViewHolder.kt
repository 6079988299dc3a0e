/*
 * Binds the top row of the vendor list: the select-partners title, a description taken from the
 * legitimate-interest HTML, and an info button whose tap goes to the adapter listener as
 * onUserInfoRequested.
 */
package vendorlist.ui

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.consent.ui2.VendorListViewModel
import io.didomi.sdk.h2_2

class VendorHeaderViewHolder(
    itemView: View,
    model: VendorListViewModel,
    listener: VendorsAdapter.Listener
) :
    ListItemViewHolder(
        itemView,
        model,
        listener
    ) {

    companion object

    private val vendorsTitle: TextView by lazy { itemView.findViewById(h2_2.a1) }
    private val vendorsDescription: TextView by lazy { itemView.findViewById(h2_2.Z0) }
    private val userInfoButton: ImageButton by lazy { itemView.findViewById(h2_2.S) }


    private fun onUserInfoButtonClicked(view: View) {
        listener.onUserInfoRequested()
    }

    fun bind() {
        vendorsTitle.text = model.getSelectPartnersLabel()
        with(vendorsDescription) {
            text = model.getLegitimateInterestHtml()
            // Null or blank text hides the description with GONE, so it takes no space in the
            // layout.
            visibility = if (model.getLegitimateInterestHtml().isNullOrBlank()) View.GONE else View.VISIBLE
        }
        this.userInfoButton.setOnClickListener(this::onUserInfoButtonClicked)
    }
}
