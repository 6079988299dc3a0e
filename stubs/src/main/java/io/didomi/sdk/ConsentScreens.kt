// Stand-in for the consent SDK's screens (io.didomi.sdk, not served by any registry), under the
// short names the SDK's component (app.sdk.setup.DidomiComponent) injects: the notice's base
// (c1_2), the vendors list (r2_2, the app's VendorsAdapter over the vendors list model), the
// base of a vendor's data processing screens (p4_2), and the consent dialog, preferences, purpose
// and purposes screens, which the app opens nowhere and which only hold their model (i1_2, r3_2,
// c4_2, i4_2). Views are built in code, so the stand-in needs no layouts of its own.
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.consent.ui2.ConsentViewModel
import app.consent.ui2.DisclosureLegalType
import app.consent.ui2.DisclosureListAdapter
import consent.purposes.PreferencesViewModel
import consent.purposes.PurposeSettingsViewModel
import theme.ViewModelFactory
import vendorlist.ui.VendorsAdapter
import vendors.decoration.BulkActionDecoration

/** The notice's base: the notice gets the SDK's preferences model when it is created. */
open class c1_2 : DialogFragment() {
    /** Set by the SDK's component (d1_2). */
    var model: PreferencesViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Didomi.getInstance().isInitialized) Didomi.getInstance().component().injectNotice(this)
    }

    /** However the notice closes, the SDK's screens state no longer shows it. */
    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        model?.getUiProvider()?.hideNotice()
    }
}

/** The consent dialog. */
class i1_2 : DialogFragment() {
    /** Set by the SDK's component (j1_2). */
    var model: PreferencesViewModel? = null
}

/** The preferences screen (TV). */
class r3_2 : Fragment() {
    /** Set by the SDK's component (s3_2). */
    var model: PurposeSettingsViewModel? = null
}

/** The purpose dialog. */
class c4_2 : DialogFragment() {
    /** Set by the SDK's component (d4_2). */
    var model: PurposeSettingsViewModel? = null
}

/** The purposes screen (TV). */
class i4_2 : Fragment() {
    /** Set by the SDK's component (j4_2). */
    var model: PurposeSettingsViewModel? = null
}

/** The model of the vendors list and of a vendor's screens, shared by the activity's screens. */
internal fun vendorsModel(fragment: Fragment): ConsentViewModel {
    val didomi = Didomi.getInstance()
    return ViewModelFactory.forHomeModel(
        didomi.configurationRepository, didomi.eventsRepository, didomi.vendorRepository, didomi.languagesHelper,
        didomi.resourcesHelper, didomi.consentRepository, didomi.contextHelper
    ).get(fragment.requireActivity())
}

/**
 * The vendors list: the app's VendorsAdapter over the vendors list model, the bulk action row
 * drawn over it, and save, which the SDK's purposes model applies and hands to the entry point.
 */
class r2_2 : DialogFragment(), VendorsAdapter.Listener {

    /** Set by the SDK's component (s2_2). */
    lateinit var model: PurposeSettingsViewModel

    private lateinit var vendors: ConsentViewModel
    private var adapter: VendorsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Didomi.getInstance().component().injectVendors(this)
        vendors = vendorsModel(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val column = NoticeViews.column(context)
        val list = RecyclerView(context).apply {
            tag = TAG_LIST
            layoutManager = LinearLayoutManager(context)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val vendorsAdapter = VendorsAdapter(context, vendors, this)
        adapter = vendorsAdapter
        list.adapter = vendorsAdapter
        list.addItemDecoration(BulkActionDecoration(list, vendors, this))
        column.addView(list)
        column.addView(NoticeViews.button(context, "Save", TAG_SAVE) {
            model.applyCurrentSettings()
            a2_2.closeWithNotice(parentFragmentManager)
            (parentFragmentManager.findFragmentByTag(a2_2.FRAGMENT_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
            dismissAllowingStateLoss()
        })
        return column
    }

    /** The SDK's user information screen is not part of the stand-in. */
    override fun onUserInfoRequested() = Unit

    /** The selected vendor's storage details are looked up, and the vendor's details open. */
    override fun onVendorSelected() {
        vendors.getSelectedVendorsLiveData().value?.let { vendors.scheduleVendorUpdate(it) }
        VendorDetailDialog.show(parentFragmentManager)
    }

    override fun onVendorSwitched() = Unit

    /** Every row's switch follows the bulk action. */
    override fun onBulkStateApplied() {
        adapter?.notifyDataSetChanged()
    }

    companion object {
        const val TAG_LIST = "vendors_list"
        const val TAG_SAVE = "vendors_save"
        const val FRAGMENT_TAG = "io.didomi.dialog.VENDORS"

        internal fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) r2_2().show(fragmentManager, FRAGMENT_TAG)
        }
    }
}

/**
 * The base of the selected vendor's data processing screens for one legal basis ([o3]): a header,
 * the title ([I3]) and text ([H3]) of the vendors model, and the list of that data processing.
 * [G3] lays the views out.
 */
abstract class p4_2 : Fragment() {
    private lateinit var model: ConsentViewModel
    private lateinit var header: ImageView
    private lateinit var title: TextView
    private lateinit var text: TextView
    private lateinit var list: RecyclerView

    abstract fun o3(): DisclosureLegalType

    open fun G3() = Unit

    open fun H3() = Unit

    open fun I3() = Unit

    fun k3(): View = header
    fun p3(): TextView = title
    fun q3(): View = list
    fun r3(): ConsentViewModel = model
    fun s3(): TextView = text
    fun t3(): View = list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        model = vendorsModel(this)
        val root = ConstraintLayout(context)
        header = ImageView(context).apply { id = View.generateViewId() }
        title = TextView(context).apply { id = View.generateViewId() }
        text = TextView(context).apply { id = View.generateViewId() }
        list = RecyclerView(context).apply {
            id = View.generateViewId()
            layoutManager = LinearLayoutManager(context)
            adapter = DisclosureListAdapter(model, o3())
        }
        fun below(view: View, anchor: View?) = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            if (anchor == null) topToTop = ConstraintLayout.LayoutParams.PARENT_ID else topToBottom = anchor.id
        }.also { root.addView(view, it) }
        below(header, null)
        below(title, header)
        below(text, title)
        below(list, text)
        G3()
        H3()
        I3()
        return root
    }
}
