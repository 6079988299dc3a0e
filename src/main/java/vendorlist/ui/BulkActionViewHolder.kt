/*
 * Shows the row that sets every vendor at once: a tap anywhere on the row cycles the bulk state
 * through handleBulkActionChange, and the switch only mirrors the aggregate state without taking
 * taps itself.
 */
package vendorlist.ui

import android.view.View
import android.widget.TextView
import app.consent.ui2.VendorListViewModel
import io.didomi.sdk.h2_2
import io.didomi.sdk.switchlibrary.RMTristateSwitch

class BulkActionViewHolder(
    itemView: View,
    model: VendorListViewModel,
    listener: VendorsAdapter.Listener
) :
    SwitchItemViewHolder(itemView, model, listener) {

    companion object

    private val title: TextView by lazy { itemView.findViewById(h2_2.b) }
    private val actionSwitch: RMTristateSwitch by lazy { itemView.findViewById(h2_2.V0) }


    private fun onBulkActionClicked(view: View) {
        handleBulkActionChange()
    }

    fun bind() {
        title.text = model.getAllPartnersLabel()
        itemView.setOnClickListener(this::onBulkActionClicked)
        // A null vendor makes bindSwitch mark the switch unclickable and set it to the all, mixed
        // or none state.
        actionSwitch.bindSwitch(null)
        enableViews()
    }

    protected fun enableViews() {
        actionSwitch.isEnabled = true
        itemView.isEnabled = true
    }
}
