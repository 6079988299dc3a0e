/*
 * Binds one vendor's row: its name span built with the shared tag and margin bitmaps, its consent
 * switch, and a row tap that opens the vendor or, when the row is past the margin, cycles the bulk
 * state. updateVendor serves the adapter's partial rebinds, and recycle hides the switch and drops
 * the click listener before the row is reused.
 */
package vendorlist.ui

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.consent.ui2.VendorListViewModel
import io.didomi.sdk.h2_2
import io.didomi.sdk.Vendor
import io.didomi.sdk.switchlibrary.RMTristateSwitch

class VendorViewHolder(
    itemView: View,
    model: VendorListViewModel,
    listener: VendorsAdapter.Listener,
    private val iabTagBitmap: Bitmap,
    private val iabTagMargin: Bitmap
) :
    SwitchItemViewHolder(itemView, model, listener),
    ListItemViewHolder.Recyclable {

    companion object {}

    override fun recycle() {
        with(switch) {
            // Zero duration keeps the reset from animating.
            setAnimationDuration(0)
            p()
            visibility = View.GONE
        }
        itemView.setOnClickListener(null)
    }

    private val title: TextView by lazy { itemView.findViewById(h2_2.E1) }
    private val switch: RMTristateSwitch by lazy { itemView.findViewById(h2_2.D1) }
    private val navigationArrow: ImageView by lazy { itemView.findViewById(h2_2.B1) }

    private fun onVendorClicked(vendor: Vendor, view: View) {
        when {
            isScrolledPastMargin(view) -> {
                handleBulkActionChange()
            }
            else -> {
                // The views stay disabled until the next bind or updateVendor enables them again,
                // so repeated taps are ignored in the meantime.
                disableViews()
                model.setVendorSelected(vendor)
                model.syncVendorState(vendor)
                listener.onVendorSelected()
            }
        }
    }

    fun bind(position: Int) {
        // The position arrives already shifted by the adapter's header count.
        val vendor = this.model.getVendors()[position]
        title.text = model.buildVendorNameSpan(this.title.context, vendor, iabTagMargin, iabTagBitmap)
        if (model.hasAnyPurpose(vendor)) {
            this.switch.bindSwitch(vendor)
        } else {
            // Vendors with no purpose get no switch, so recycle hides it here.
            this.recycle()
        }
        itemView.setOnClickListener { onVendorClicked(vendor, it) }
        this.navigationArrow.setColorFilter(model.getCornerRadius())
        enableViews()
    }

    fun updateVendor(vendor: Vendor) {
        switch.bindSwitch(vendor)
        enableViews()
    }

    protected fun disableViews() {
        itemView.isEnabled = false
        switch.isEnabled = false
    }

    protected fun enableViews() {
        switch.isEnabled = true
        itemView.isEnabled = true
    }
}
