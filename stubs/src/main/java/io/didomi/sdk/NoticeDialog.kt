// Stand-in for the consent SDK's consent notice (io.didomi.sdk, not served by any registry): a
// dialog with the notice text and three choices: accept all, refuse all, or open the
// preferences. l_2 is the notice shown at the bottom, v_2 the one shown as a popup; k3 and e3 are
// the names the app shows them by. Its base (c1_2) gets the SDK's preferences model.
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class NoticeDialog : c1_2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The notice stays until the user chooses.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val column = NoticeViews.column(context)
        column.addView(NoticeViews.text(context, NoticeViews.NOTICE_TEXT))
        column.addView(NoticeViews.button(context, "Agree and close", TAG_AGREE) {
            Didomi.getInstance().setUserAgreeToAll()
            dismissAllowingStateLoss()
        })
        column.addView(NoticeViews.button(context, "Disagree and close", TAG_DISAGREE) {
            Didomi.getInstance().setUserDisagreeToAll()
            dismissAllowingStateLoss()
        })
        column.addView(NoticeViews.button(context, "Learn more", TAG_LEARN_MORE) {
            a2_2.D.a(parentFragmentManager, false)
        })
        return NoticeViews.scroll(context, column)
    }

    companion object {
        const val TAG_AGREE = "notice_agree"
        const val TAG_DISAGREE = "notice_disagree"
        const val TAG_LEARN_MORE = "notice_learn_more"
        const val FRAGMENT_TAG = "io.didomi.dialog.CONSENT_NOTICE"

        internal fun show(fragmentManager: FragmentManager, dialog: NoticeDialog) {
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
                dialog.show(fragmentManager, FRAGMENT_TAG)
            }
        }
    }
}

/** The notice shown at the bottom of the screen. */
class l_2 : NoticeDialog() {
    companion object {
        @JvmStatic
        fun k3(fragmentManager: FragmentManager) = show(fragmentManager, l_2())
    }
}

/** The notice shown as a popup. */
class v_2 : NoticeDialog() {
    companion object {
        @JvmStatic
        fun e3(fragmentManager: FragmentManager) = show(fragmentManager, v_2())
    }
}
