/*
 * Renders a list of selectable rows from a RubricItem data source and tracks which of them are
 * selected. Rows are fetched from dataSource by position, while items holds only the current
 * selection; a row shows its check icon when items contains it. A click changes the selection
 * according to selectionMode and then rebinds every row.
 */
package ui.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.SingleSelectionItemBinding
import app.catalog.RubricItem
import app.catalog.SelectionListener
import app.catalog.SelectionMode
import app.forms.SelectableItem
import java.lang.ref.WeakReference

class SelectionAdapter : RecyclerView.Adapter<SelectionAdapter.ItemViewHolder>() {

    /**
     * The data source and the listener are both held weakly, so once either is collected the
     * adapter reports zero rows or skips listener calls.
     */
    private var dataSourceRef: WeakReference<RubricItem>? = null
    private var listenerRef: WeakReference<SelectionListener>? = null

    /**
     * Holds the selected items, matched with contains, so whether a row counts as selected depends
     * on SelectableItem equality.
     */
    var items: ArrayList<SelectableItem> = ArrayList()
    var selectionMode: SelectionMode = SelectionMode.Single

    var listener: SelectionListener?
        get() {
            return listenerRef?.get()
        }
        set(value) {
            listenerRef = if (value != null) {
                WeakReference(value)
            } else {
                null
            }
        }

    var dataSource: RubricItem?
        get() {
            return dataSourceRef?.get()
        }
        set(value) {
            dataSourceRef = if (value != null) {
                WeakReference(value)
            } else {
                null
            }
        }

    val firstItem: SelectableItem?
        get() {
            return items.firstOrNull()
        }

    fun selectSingle(item: SelectableItem?) {
        // Replaces the whole selection: a non-null item becomes the only entry, and null clears
        // it.
        items = item?.let { arrayListOf(it) } ?: ArrayList()
    }

    override fun getItemCount(): Int {
        return dataSource?.count() ?: 0
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = dataSource?.itemAt(position)
        holder.checkText.text = item?.label

        val isSelected = item != null && items.contains(item)

        holder.checkIcon.visibility = when (isSelected) {
            true -> View.VISIBLE
            false -> View.GONE
        }

        // The click lambda captures the position from bind time; handleItemClick compares it with
        // the holder's current position.
        holder.itemView.setOnClickListener {
            handleItemClick(
                item = item,
                holder = holder,
                position = position,
                adapter = this,
                view = it
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemBinding =
            SingleSelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(itemBinding)
    }

    inner class ItemViewHolder(itemBinding: SingleSelectionItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        val checkText: CheckedTextView = itemBinding.ctvSingleSelection
        val checkIcon: ImageView = itemBinding.ivCheck
    }

    private fun handleItemClick(
        item: SelectableItem?,
        holder: ItemViewHolder,
        position: Int,
        adapter: SelectionAdapter,
        view: View
    ) {
        // Ignores clicks on a null row and on a holder whose adapter position no longer matches
        // the position it was bound with.
        if ((item != null) && holder.bindingAdapterPosition == position) {
            when (adapter.selectionMode) {
                SelectionMode.Single -> {
                    adapter.selectSingle(item)
                    val selectedItem = adapter.firstItem
                    if (selectedItem != null) {
                        adapter.listener?.onItemSelected(selectedItem)
                    }
                }

                // Toggles membership: with items [A], clicking A leaves [] and clicking B leaves
                // [A, B]; this mode makes no listener call.
                SelectionMode.Multiple -> {
                    val isSelected = adapter.items.contains(item)
                    if (isSelected) {
                        adapter.items.remove(item)
                    } else {
                        adapter.items.add(item)
                    }
                }

                else -> {}
            }
            // Rebinds every row, because in Single mode a click can clear the check on a row other
            // than the one tapped.
            adapter.notifyDataSetChanged()
        }
    }
}
