// Stand-in for the consent SDK's vendor details (io.didomi.sdk, not served by any registry): opened
// by a tap on a vendor row of the vendors list (r2_2), it shows the vendor selected in the vendors
// list model: the purposes it asks consent for and how long it stores data, and opens below them
// its additional data processing (the app's AdditionalDataProcessingFragment, a p4_2) and its
// device storage disclosures (the app's StorageDisclosureViewModel). Views are built in code.
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.consent.ui2.AdditionalDataProcessingFragment
import theme.ViewModelFactory

class VendorDetailDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val model = vendorsModel(this)
        val column = NoticeViews.column(context)
        val vendor = model.getSelectedVendorsLiveData().value ?: return column
        column.addView(NoticeViews.text(context, vendor.l()))
        if (model.hasConsentPurposes(vendor)) column.addView(NoticeViews.text(context, model.getConsentLabel() + "\n" + model.getVendorPurposes(vendor)))
        if (model.hasStorageInfo(vendor)) model.getStorageDescription(vendor)?.let { column.addView(NoticeViews.text(context, it)) }
        val content = FrameLayout(context).apply { id = View.generateViewId() }
        fun open(screen: Fragment) = childFragmentManager.beginTransaction().replace(content.id, screen).commit()
        if (model.hasCookieDisclosures(vendor)) {
            column.addView(NoticeViews.button(context, model.getAdditionalDataProcessingLabel(), TAG_ADDITIONAL) { open(AdditionalDataProcessingFragment()) })
        }
        if (model.hasVendorDescription(vendor)) {
            column.addView(NoticeViews.button(context, model.getDeviceStorageLabel(), TAG_STORAGE) { open(StorageDisclosuresFragment()) })
        }
        column.addView(content)
        return NoticeViews.scroll(context, column)
    }

    /** Back on the vendors list, its rows are bound again (the tapped row was disabled while this opened). */
    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        (parentFragmentManager.findFragmentByTag(r2_2.FRAGMENT_TAG) as? r2_2)?.onBulkStateApplied()
    }

    companion object {
        const val TAG_ADDITIONAL = "vendor_additional_data_processing"
        const val TAG_STORAGE = "vendor_device_storage"
        const val FRAGMENT_TAG = "io.didomi.dialog.VENDOR_DETAIL"

        internal fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) VendorDetailDialog().show(fragmentManager, FRAGMENT_TAG)
        }
    }
}

/** The selected vendor's device storage disclosures, each with its details, as the storage disclosures model words them. */
class StorageDisclosuresFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val column = NoticeViews.column(context)
        val vendor = vendorsModel(this).getSelectedVendorsLiveData().value ?: return column
        val disclosures = vendor.e() ?: return column
        val didomi = Didomi.getInstance()
        val model = ViewModelFactory.forNoticeModel(
            didomi.configurationRepository, didomi.vendorRepository, didomi.languagesHelper, didomi.resourcesHelper
        ).get(requireActivity())
        model.setVendor(vendor.l(), disclosures)
        column.addView(NoticeViews.text(context, model.getVendorsDataStorageLabel()))
        for (index in 0 until model.getDisclosureCount()) {
            model.currentIndex = index
            val disclosure = model.currentDisclosure ?: continue
            column.addView(NoticeViews.text(context, model.getDeviceStorageText() + "\n" + model.getDetailsText(disclosure)))
        }
        return column
    }
}
