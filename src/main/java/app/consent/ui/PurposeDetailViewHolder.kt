/*
 * Drives a purpose row with a switch, a title, a status text and a detail button. The constructor
 * turns off switch animation, styles the switch and wires focus and click on the root view. A row
 * click is forwarded to the switch. Focus changes colour both texts and show or hide the detail
 * button.
 */
package app.consent.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.e2_2
import io.didomi.sdk.s0_2
import io.didomi.sdk.switchlibrary.RMSwitch
import app.support.SwitchStyler

open class PurposeDetailViewHolder(
    rootView: View,
    private val focusListener: s0_2
) : RecyclerView.ViewHolder(rootView) {
    private val detailButton: ImageView = rootView.findViewById(R.id.purpose_item_detail_button)
    protected val titleView: TextView = rootView.findViewById(R.id.purpose_item_title)
    protected val switchView: RMSwitch = rootView.findViewById(R.id.purpose_item_switch)
    protected val statusView: TextView = rootView.findViewById(R.id.purpose_consent_status)

    init {
        // No animation when the switch is checked or unchecked
        switchView.animationDuration = 0
        SwitchStyler.applySecondarySwitchColors(switchView)
        rootView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onFocusChanged(rootView, v, hasFocus) }
        rootView.setOnClickListener { v -> onRowClick(v) }
    }

    private fun onRowClick(v: View) {
        // callOnClick runs the switch's click listener directly, so a tap anywhere on the row
        // behaves like a tap on the switch.
        switchView.callOnClick()
    }

    private fun onFocusChanged(rootView: View, v: View, hasFocus: Boolean) {
        val textColor: Int
        val detailButtonVisibility: Int

        if (hasFocus) {
            // adapterPosition can be NO_POSITION (-1) while the holder is not laid out, and the
            // listener receives it unchanged.
            focusListener.a(rootView, adapterPosition)
            textColor = e2_2.b
            titleView.setTextColor(ContextCompat.getColor(rootView.context, textColor))
            detailButtonVisibility = View.VISIBLE
        } else {
            textColor = e2_2.d
            titleView.setTextColor(ContextCompat.getColor(rootView.context, textColor))

            detailButtonVisibility = View.INVISIBLE
        }

        // Each branch picks textColor, so the status always ends in the same colour as the title:
        // e2_2.b when focused, e2_2.d otherwise.
        statusView.setTextColor(ContextCompat.getColor(rootView.context, textColor))
        detailButton.visibility = detailButtonVisibility
    }
}
