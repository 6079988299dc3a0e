/*
 * Shared switch logic for the bulk and vendor rows. bindSwitch sets a switch from the model, using
 * either the aggregate state or one vendor's state, and sends a vendor switch's changes to
 * onSwitchChanged. handleBulkActionChange cycles the aggregate state and passes it to the model
 * and the listener. Row handlers first check isScrolledPastMargin, so a row sitting high enough
 * acts on the bulk state instead.
 */
package vendorlist.ui

import android.view.View
import app.consent.ui2.VendorListViewModel
import io.didomi.sdk.f2_2
import io.didomi.sdk.Vendor
import io.didomi.sdk.switchlibrary.RMTristateSwitch

abstract class SwitchItemViewHolder(
    itemView: View,
    model: VendorListViewModel,
    listener: VendorsAdapter.Listener
) :
    ListItemViewHolder(
        itemView,
        model,
        listener
    ) {

    /**
     * Read lazily once, then compared with row positions in pixels by isScrolledPastMargin.
     */
    private val allVendorsMaxTop by lazy { return@lazy itemView.resources.getDimension(f2_2.i) }

    // Switch states as on the vendors' rows: 0 = all selected, 1 = mixed, 2 = none selected
    private fun getAllVendorsSwitchState(): Int {
        val switchState = if (model.isAllVendorsSelected()) {
            0
        } else {
            if (model.isNoneSelected()) {
                2
            } else {
                1
            }
        }
        return switchState
    }

    private fun onSwitchChanged(
        switch: RMTristateSwitch,
        vendor: Vendor,
        rmTristateSwitch: RMTristateSwitch,
        state: Int
    ) {
        when {
            // A flip on a row past the margin counts as a bulk change, and rebinding then resets
            // this switch to the model's state for the vendor.
            isScrolledPastMargin(itemView) -> {
                handleBulkActionChange()
                switch.bindSwitch(vendor)
            }
            else -> {
                model.notifyUiVendorChanged()
                model.onVendorStateChanged(vendor, state)
                // Rebinding after the model update shows the stored state and attaches the change
                // callback again.
                switch.bindSwitch(vendor)
                listener.onVendorSwitched()
            }
        }
    }

    protected fun handleBulkActionChange(state: Int = getAllVendorsSwitchState()) {
        // Cycles the bulk state: all -> mixed -> none -> all
        val newState = when (state) {
            0 -> 1
            1 -> 2
            2 -> 0
            else -> 1
        }
        model.applyBulkSelection(newState)
        model.onBulkConsentChange(newState)
        listener.onBulkStateApplied()
    }

    protected fun isScrolledPastMargin(itemView: View): Boolean {
        // Example: top 10 and height 100 give 10 + 60 = 70, which is below a margin of 80; without
        // consentable vendors the result is always false.
        return model.hasConsentableVendors() && itemView.top + itemView.height * 0.6 < allVendorsMaxTop
    }

    protected fun RMTristateSwitch.bindSwitch(vendor: Vendor?) {
        this.setAnimationDuration(0)
        this.p()

        if (vendor == null) {
            this.isClickable = false
            this.setState(getAllVendorsSwitchState())
        } else {
            this.isClickable = true
            this.setState(model.getVendorConsentState(vendor))
            this.l { changedSwitch, i -> onSwitchChanged(this, vendor, changedSwitch, i) }
        }

        this.setAnimationDuration(150)
        this.setVisibility(View.VISIBLE)
    }
}
