/*
 * Binds SelectableItem results to single-line list rows, showing each item's text and reporting a
 * tap on a row to the RubricSelectionListener. Rows are inflated from the platform's simple list
 * layout, and the row count follows whatever results list the adapter currently holds.
 */
package app.autocomplete

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.forms.SelectableItem
import app.selection.RubricSelectionListener

class ResultsAdapter(var results: List<SelectableItem>, val listener: RubricSelectionListener): RecyclerView.Adapter<RubricViewHolder>() {

    override fun onBindViewHolder(holder: RubricViewHolder, p1: Int) {
        val item = results[p1]
        holder.label.text = item.text
        holder.itemView.setOnClickListener {
            listener.onRubricSelected(item)
        }
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): RubricViewHolder {
        return RubricViewHolder(LayoutInflater.from(p0.context).inflate(android.R.layout.simple_list_item_1, p0, false))
    }

    override fun getItemCount(): Int {
        return results.size
    }
}
