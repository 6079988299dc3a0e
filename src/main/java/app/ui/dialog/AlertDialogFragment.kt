/*
 * Shows a configurable alert dialog and reports which button was pressed through the parent
 * fragment manager's fragment result API. newInstance packs the request key, texts and cancelable
 * flag into arguments, onCreate unpacks them into fields, onCreateDialog builds the dialog from
 * those fields, and the click handlers post a result bundle under the request key. Callers listen
 * on the same request key and pass the bundle they receive to isPositiveResult. Dismissing the
 * dialog without pressing a button, when it is cancelable, posts no result.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.mbdiffusion.truckscorner.R

class AlertDialogFragment : DialogFragment() {

    companion object {

        /**
         * Argument keys shared by newInstance and onCreate; both sides must use the same constant
         * for each value.
         */
        private const val MBDAlertComponent_REQUEST_KEY = "MBDAlertComponent_REQUEST_KEY"

        private const val MBDAlertComponent_TITLE_KEY = "MBDAlertComponent_TITLE_KEY"

        private const val MBDAlertComponent_MESSAGE_KEY = "MBDAlertComponent_MESSAGE_KEY"

        private const val MBDAlertComponent_POSITIVE_TEXT_KEY =
            "MBDAlertComponent_POSITIVE_TEXT_KEY"

        private const val MBDAlertComponent_NEGATIVE_TEXT_KEY =
            "MBDAlertComponent_NEGATIVE_TEXT_KEY"

        private const val MBDAlertComponent_IS_CANCELABLE_KEY =
            "MBDAlertComponent_IS_CANCELABLE_KEY"

        /**
         * @param bundle the bundle received on this fragment result listener
         */
        fun isPositiveResult(bundle: Bundle): Boolean {
            // The positive button stores 0 and the negative button 1 under this key; a bundle
            // without it yields -1, so only a positive click returns true.
            val key = "MBDAlertComponent_RESULT_KEY"
            return bundle.getInt(key, -1) == 0
        }

        fun newInstance(
            requestKey: String,
            title: String,
            message: String,
            positiveText: String?,
            negativeText: String?,
            cancelable: Boolean
        ): AlertDialogFragment {
            val fragment = AlertDialogFragment()
            // Null button texts are stored as null and later mean that button is left out of the
            // dialog.
            fragment.arguments = bundleOf(
                MBDAlertComponent_REQUEST_KEY to requestKey,
                MBDAlertComponent_TITLE_KEY to title,
                MBDAlertComponent_MESSAGE_KEY to message,
                MBDAlertComponent_POSITIVE_TEXT_KEY to positiveText,
                MBDAlertComponent_NEGATIVE_TEXT_KEY to negativeText,
                MBDAlertComponent_IS_CANCELABLE_KEY to cancelable
            )
            return fragment
        }
    }

    private var requestKey: String? = null

    private var title: String? = null

    private var message: String? = null

    private var positiveText: String? = null

    private var negativeText: String? = null

    private var cancelable = true

    private fun onPositiveClick(dialog: DialogInterface, which: Int) {
        // Results go to the parent fragment manager, so the listener must be registered there
        // under the same request key.
        parentFragmentManager.setFragmentResult(
            requestKey ?: throw IllegalArgumentException("Required value was null."),
            bundleOf(
                "MBDAlertComponent_RESULT_KEY" to 0
            )
        )
    }

    private fun onNegativeClick(dialog: DialogInterface, which: Int) {
        parentFragmentManager.setFragmentResult(
            requestKey ?: throw IllegalArgumentException("Required value was null."),
            bundleOf(
                "MBDAlertComponent_RESULT_KEY" to 1
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field keeps its default; with arguments, a missing request key
        // fails here at creation rather than at click time.
        val args = arguments ?: return
        args.run {
            requestKey = getString(MBDAlertComponent_REQUEST_KEY) ?: throw
            IllegalArgumentException("Required value was null.")
            title = getString(MBDAlertComponent_TITLE_KEY)
            message = getString(MBDAlertComponent_MESSAGE_KEY)
            positiveText = getString(MBDAlertComponent_POSITIVE_TEXT_KEY)
            negativeText = getString(MBDAlertComponent_NEGATIVE_TEXT_KEY)
            // Cancelable defaults to true if the flag is absent.
            cancelable = getBoolean(
                MBDAlertComponent_IS_CANCELABLE_KEY,
                true
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        val builder = AlertDialog.Builder(context, R.style.MBDAlert)
            .setTitle(title)
            .setMessage(message)
        positiveText?.let {
            builder.setPositiveButton(it) { dialog, which ->
                onPositiveClick(dialog, which)
            }
        }
        negativeText?.let {
            builder.setNegativeButton(it) { dialog, which ->
                onNegativeClick(dialog, which)
            }
        }
        // Cancelability is set on the DialogFragment itself, which controls whether a back press
        // or an outside touch dismisses the dialog.
        isCancelable = cancelable
        return builder.create()
    }
}
