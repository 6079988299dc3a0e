/*
 * Holds a row's label, found by the platform text1 id, and throws if it is absent.
 */
package app.autocomplete

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RubricViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val label: TextView = view.findViewById(android.R.id.text1)!!
}
