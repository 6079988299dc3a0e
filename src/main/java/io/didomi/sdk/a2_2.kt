// Stand-in for the consent SDK's preferences screen (io.didomi.sdk, not served by any registry):
// one switch a purpose and one a vendor, set from the user's current choice (all on while none
// was given), then saved, or all accepted or refused at once. D.a is the name the app opens it by.
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class a2_2 : DialogFragment() {

    private val purposeSwitches = LinkedHashMap<Purpose, Switch>()
    private val vendorSwitches = LinkedHashMap<Vendor, Switch>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val didomi = Didomi.getInstance()
        val token = didomi.getToken()
        val column = NoticeViews.column(context)
        column.addView(NoticeViews.text(context, "Purposes"))
        for (purpose in didomi.purposes) {
            val on = purpose.isEssential || token == null || token.h().containsKey(purpose.id)
            val switch = NoticeViews.switch(context, purpose.name, on, "purpose_" + purpose.id)
            switch.isEnabled = !purpose.isEssential
            purposeSwitches[purpose] = switch
            column.addView(switch)
        }
        column.addView(NoticeViews.text(context, "Partners"))
        for (vendor in didomi.vendors) {
            val switch = NoticeViews.switch(context, vendor.name, token == null || token.i().containsKey(vendor.id),
                "vendor_" + vendor.id)
            vendorSwitches[vendor] = switch
            column.addView(switch)
        }
        column.addView(NoticeViews.button(context, "Save", TAG_SAVE) { save() })
        column.addView(NoticeViews.button(context, "Agree to all", TAG_AGREE_ALL) {
            didomi.setUserAgreeToAll()
            closeWithNotice()
        })
        column.addView(NoticeViews.button(context, "Disagree to all", TAG_DISAGREE_ALL) {
            didomi.setUserDisagreeToAll()
            closeWithNotice()
        })
        return NoticeViews.scroll(context, column)
    }

    private fun save() {
        val enabledPurposes = purposeSwitches.filterValues { it.isChecked }.keys
        val disabledPurposes = purposeSwitches.keys - enabledPurposes
        val enabledVendors = vendorSwitches.filterValues { it.isChecked }.keys
        val disabledVendors = vendorSwitches.keys - enabledVendors
        val legInt = Didomi.getInstance().purposes.filter { it.isLegitimateInterest }
        val legIntVendors = Didomi.getInstance().vendors.filter { it.legIntPurposeIds.isNotEmpty() }
        Didomi.getInstance().P(
            enabledPurposes, disabledPurposes,
            legInt.filter { it in enabledPurposes }.toSet(), legInt.filter { it in disabledPurposes }.toSet(),
            enabledVendors, disabledVendors,
            legIntVendors.filter { it in enabledVendors }.toSet(), legIntVendors.filter { it in disabledVendors }.toSet()
        )
        closeWithNotice()
    }

    /** A choice made here also answers the notice, so the notice closes with this screen. */
    private fun closeWithNotice() {
        (parentFragmentManager.findFragmentByTag(NoticeDialog.FRAGMENT_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
        dismissAllowingStateLoss()
    }

    companion object D {
        const val TAG_SAVE = "preferences_save"
        const val TAG_AGREE_ALL = "preferences_agree_all"
        const val TAG_DISAGREE_ALL = "preferences_disagree_all"
        const val FRAGMENT_TAG = "io.didomi.dialog.PURPOSES"

        /** Opens the preferences; openInTab (vendors tab first) has no separate tab here. */
        @JvmStatic
        fun a(fragmentManager: FragmentManager, openInTab: Boolean) {
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
                a2_2().show(fragmentManager, FRAGMENT_TAG)
            }
        }
    }
}
