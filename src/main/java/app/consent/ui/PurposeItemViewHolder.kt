/*
 * Drives a purpose row with a switch, a title and a status text, but no detail button. The
 * constructor disables switch animation and wires root focus and click. A click is forwarded to
 * the switch. On focus gain it reports the root view and position to focusListener, then colours
 * both texts with e2_2.b, or with e2_2.d when focus is lost.
 */
package app.consent.ui

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.e2_2
import io.didomi.sdk.s0_2
import io.didomi.sdk.switchlibrary.RMSwitch

internal open class PurposeItemViewHolder(
    rootView: View,
    private val focusListener: s0_2
) : RecyclerView.ViewHolder(rootView) {

    private val root: View = rootView

    protected val titleView: TextView = rootView.findViewById(R.id.purpose_item_title)
    protected val switchView: RMSwitch = rootView.findViewById(R.id.purpose_item_switch)

    protected val statusView: TextView = rootView.findViewById(R.id.purpose_consent_status)

    init {
        // No animation when the switch is checked or unchecked
        switchView.animationDuration = 0

        rootView.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
        rootView.setOnClickListener { v -> onRowClick(v) }
    }

    private fun onRowClick(v: View) {
        // Forwards the row tap to the switch's click listener, so the whole row acts as the
        // switch's touch target.
        switchView.callOnClick()
    }

    private fun onFocusChanged(v: View, hasFocus: Boolean) {
        val textColor: Int

        if (hasFocus) {
            focusListener.a(root, adapterPosition)
            textColor = e2_2.b
            titleView.setTextColor(ContextCompat.getColor(root.context, textColor))
        } else {
            textColor = e2_2.d
            titleView.setTextColor(ContextCompat.getColor(root.context, textColor))
        }

        // Runs after either branch, so the status text always matches the title colour chosen
        // above.
        statusView.setTextColor(ContextCompat.getColor(root.context, textColor))
    }
}
