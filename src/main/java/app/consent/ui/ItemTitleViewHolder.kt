/*
 * Shows a title row that reacts to focus. On focus gain it reports the root view and adapter
 * position to the optional focusListener, colours the title with e2_2.b and shows the detail
 * button. On focus loss it colours the title with e2_2.d and hides the button. setTitle only
 * replaces the text.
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

open class ItemTitleViewHolder(
    rootView: View,
    private val focusListener: s0_2?
) : RecyclerView.ViewHolder(rootView) {

    private val titleView: TextView = rootView.findViewById(R.id.item_title)
    private val detailButton: ImageView =
        rootView.findViewById(R.id.purpose_item_detail_button)

    init {
        rootView.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onFocusChanged(rootView, v, hasFocus) }
    }

    private fun onFocusChanged(rootView: View, v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // The listener is nullable, so with null the colour and button visibility still change
            // but no position is reported. The position may be NO_POSITION (-1) if the holder is
            // not laid out.
            focusListener?.a(rootView, adapterPosition)

            titleView.setTextColor(
                ContextCompat.getColor(
                    rootView.context,
                    e2_2.b
                )
            )
            detailButton.visibility = View.VISIBLE
        } else {
            titleView.setTextColor(
                ContextCompat.getColor(
                    rootView.context,
                    e2_2.d
                )
            )
            // INVISIBLE rather than GONE keeps the title's width stable as focus moves.
            detailButton.visibility = View.INVISIBLE
        }
    }

    fun setTitle(text: String) {
        titleView.text = text
    }
}
