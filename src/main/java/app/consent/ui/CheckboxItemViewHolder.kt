/*
 * Drives one checkbox row of a consent list, with a title, a status text, a checkbox and a detail
 * button. The constructor wires the root view's click and focus listeners. A row click is
 * forwarded to the checkbox. Gaining focus reports the row to focusListener, tints the checkbox
 * and both texts with e2_2.b and shows the detail button. Losing focus tints the checkbox with
 * e2_2.e, colours the texts with e2_2.d and hides the button.
 */
package app.consent.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.e2_2
import io.didomi.sdk.s0_2

open class CheckboxItemViewHolder(
    rootView: View,
    private val focusListener: s0_2
) : RecyclerView.ViewHolder(rootView) {

    val root: View = rootView

    private val detailButton: ImageView =
        rootView.findViewById(R.id.checkbox_item_detail_button)
    protected val titleView: TextView = rootView.findViewById(R.id.checkbox_item_title)


    protected val checkBox: AppCompatCheckBox =
        rootView.findViewById(R.id.purpose_item_leg_int_switch)

    protected val statusView: TextView = rootView.findViewById(R.id.checkbox_consent_status)

    init {
        rootView.setOnClickListener { v -> onRowClick(v) }
        rootView.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
    }

    private fun onRowClick(v: View) {
        // View.callOnClick runs only the checkbox's own OnClickListener. Unlike performClick, it
        // does not toggle the checked state, so the state changes only if that listener changes
        // it, and nothing happens when no listener is set.
        checkBox.callOnClick()
    }

    private fun onFocusChanged(v: View, hasFocus: Boolean) {
        val detailButtonVisibility: Int

        if (hasFocus) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder has no laid-out
            // item, so the listener can receive -1.
            focusListener.a(root, adapterPosition)
            val textColor = e2_2.b
            CompoundButtonCompat.setButtonTintList(
                checkBox, ContextCompat.getColorStateList(
                    checkBox.context,
                    textColor
                )
            )
            titleView.setTextColor(ContextCompat.getColor(root.context, textColor))
            statusView.setTextColor(ContextCompat.getColor(root.context, textColor))
            detailButtonVisibility = View.VISIBLE
        } else {
            CompoundButtonCompat.setButtonTintList(
                checkBox, ContextCompat.getColorStateList(
                    checkBox.context,
                    e2_2.e
                )
            )
            val textColor = e2_2.d
            titleView.setTextColor(ContextCompat.getColor(root.context, textColor))
            statusView.setTextColor(ContextCompat.getColor(root.context, textColor))
            // INVISIBLE keeps the button's space, so the row layout does not shift as focus moves.
            detailButtonVisibility = View.INVISIBLE
        }

        detailButton.visibility = detailButtonVisibility
    }
}
