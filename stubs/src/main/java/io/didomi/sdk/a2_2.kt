// Stand-in for the consent SDK's preferences screen (io.didomi.sdk, not served by any registry):
// the screen of the SDK's own preferences model (consent.purposes.PreferencesViewModel, which the
// SDK's component hands it): one switch a purpose, set from the user's current choice, a button to
// the vendors list, and save, agree to all or disagree to all, which the model applies and hands
// to the SDK's entry point. D.a is the name the app opens it by.
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import consent.purposes.PreferencesViewModel

class a2_2 : DialogFragment() {

    /** Set by the SDK's component (b2_2). */
    lateinit var model: PreferencesViewModel

    private val purposeSwitches = LinkedHashMap<Purpose, Switch>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Didomi.getInstance().component().injectWelcomeDialog(this)
        // The screen starts from the user's saved choice.
        model.updateConsentState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val column = NoticeViews.column(context)
        column.addView(NoticeViews.text(context, "Purposes"))
        for (purpose in model.getSortedPurposes()) {
            val switch = NoticeViews.switch(context, model.getPurposeLabel(purpose),
                model.computePurposeStatus(purpose) == 2, "purpose_" + purpose.id)
            switch.isEnabled = !purpose.isEssential
            switch.setOnCheckedChangeListener { _, checked -> model.applyPurposeStatus(purpose, if (checked) 2 else 0) }
            purposeSwitches[purpose] = switch
            column.addView(switch)
        }
        column.addView(NoticeViews.button(context, "Partners", TAG_VENDORS) {
            r2_2.show(parentFragmentManager)
        })
        column.addView(NoticeViews.button(context, "Save", TAG_SAVE) { save() })
        column.addView(NoticeViews.button(context, "Agree to all", TAG_AGREE_ALL) {
            model.enablePurposesOnly()
            save()
        })
        column.addView(NoticeViews.button(context, "Disagree to all", TAG_DISAGREE_ALL) {
            model.disableAllPurposes()
            save()
        })
        return NoticeViews.scroll(context, column)
    }

    /** However the screen closes, the SDK's screens state no longer shows the preferences. */
    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        model.getUiProvider().hidePreferences()
    }

    /** The model applies the choices on screen (purposes and the vendors that follow them) and saves them. */
    private fun save() {
        model.applyCurrentSettings()
        closeWithNotice(parentFragmentManager)
        dismissAllowingStateLoss()
    }

    companion object D {
        const val TAG_SAVE = "preferences_save"
        const val TAG_AGREE_ALL = "preferences_agree_all"
        const val TAG_DISAGREE_ALL = "preferences_disagree_all"
        const val TAG_VENDORS = "preferences_vendors"
        const val FRAGMENT_TAG = "io.didomi.dialog.PURPOSES"

        /** Opens the preferences, with the vendors list over them when openInTab (vendors tab first). */
        @JvmStatic
        fun a(fragmentManager: FragmentManager, openInTab: Boolean) {
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
                a2_2().show(fragmentManager, FRAGMENT_TAG)
            }
            if (openInTab) r2_2.show(fragmentManager)
        }

        /** A choice made in the preferences also answers the notice, so the notice closes with them. */
        internal fun closeWithNotice(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(NoticeDialog.FRAGMENT_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }
}
