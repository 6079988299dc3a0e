/*
 * Wraps any view with no cast, returning it unchanged from getItemView.
 */
package app.ui.form

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlainViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val holderView = view
    fun getItemView(): View = holderView
}
