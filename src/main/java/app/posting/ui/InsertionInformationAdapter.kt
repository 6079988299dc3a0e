/*
 * Shows a mixed list of title, counter, user and address rows, each mapped to a view type and a
 * matching InsertionItemViewHolder subclass. Selection state is asked of the listener at bind
 * time. Clicks on counter, address and user rows go to the listener, looked up by the holder's
 * position when the click happens. The notify helpers refresh only the address or user block after
 * the caller changes rows, or fall back to a full refresh.
 */
package app.posting.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.support2.Delegates
import com.bumptech.glide.RequestManager
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelUserWrapper

class InsertionInformationAdapter(
    var rows: List<InsertionRow>,
    listener: ContactSelectionCallbacks,
    private val imageLoader: RequestManager
) : RecyclerView.Adapter<InsertionItemViewHolder>() {

    /**
     * Treats the last AddressRow as the new one. For example, with rows [Text, Address, Address,
     * Counter] the index is 2, so notifyItemInserted(2) is called. With no AddressRow at all, the
     * whole list is refreshed.
     */
    fun notifyAddressAdded() {
        val index = rows.indexOfLast {
            it is InsertionRow.AddressRow
        }

        if (index < 0) {
            notifyDataSetChanged()
        } else {
            notifyItemInserted(index)
        }
    }

    fun notifyAddressesChanged() {
        // Uses the first AddressRow's position with the total count of AddressRows, so the range
        // is right only when the addresses are contiguous. For example, a first address at 1 with
        // count 2 gives notifyItemRangeChanged(1, 2).
        val index = rows.indices.firstOrNull() { index ->
            rows[index] is InsertionRow.AddressRow
        }

        val count = rows.count {
            it is InsertionRow.AddressRow
        }

        // Only refresh the address block when it lies fully inside the list
        if (index != null && IntRange(0, rows.count()).contains(index) && index + count in 0..rows.count()) {
            notifyItemRangeChanged(index, count)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * Same range logic as notifyAddressesChanged, applied to UserRow entries.
     */
    fun notifyUserChanged() {
        val index = rows.indices.firstOrNull() { index ->
            rows[index] is InsertionRow.UserRow
        }

        val count = rows.count {
            it is InsertionRow.UserRow
        }

        if (index != null && IntRange(0, rows.count()).contains(index) && index + count in 0..rows.count()) {
            notifyItemRangeChanged(index, count)
        } else {
            notifyDataSetChanged()
        }
    }

    sealed class InsertionRow {
        class TextRow(val text: String) : InsertionRow()
        class CounterRow(val text: String, val count: Int) : InsertionRow()
        class UserRow(val user: ModelUserWrapper) : InsertionRow()
        class AddressRow(val address: ModelAddress) : InsertionRow()
    }

    /**
     * When this reads null, rows bind as unselected and clicks are ignored.
     */
    private var listener by Delegates.weak(listener)

    override fun getItemCount(): Int {
        return rows.count()
    }

    override fun getItemViewType(position: Int): Int {
        val row = rows[position]

        // The when is exhaustive over the sealed class, so a new row type must be given a number
        // here before this compiles. These numbers are what onCreateViewHolder passes to
        // InsertionItemViewHolder.create.
        return when (row) {
            is InsertionRow.UserRow -> 0
            is InsertionRow.AddressRow -> 1
            is InsertionRow.TextRow -> 2
            is InsertionRow.CounterRow -> 3
        }
    }

    override fun onBindViewHolder(holder: InsertionItemViewHolder, position: Int) {
        val row = rows[position]

        // Row and holder types must agree, and a mismatched pair binds nothing.
        if (row is InsertionRow.TextRow && holder is InsertionItemViewHolder.TitleViewHolder) {
            holder.bind(row.text)
        } else if (row is InsertionRow.AddressRow && holder is InsertionItemViewHolder.AddressViewHolder) {
            holder.bind(row.address, listener?.isAddressSelected(row.address) ?: false)
        } else if (row is InsertionRow.UserRow && holder is InsertionItemViewHolder.ContactViewHolder) {
            holder.bind(row.user, listener?.isUserSelected(row.user) ?: false, imageLoader)
        } else if (row is InsertionRow.CounterRow && holder is InsertionItemViewHolder.ButtonViewHolder) {
            // Only the text is shown, and the row's count is used only when it is clicked.
            holder.bindText(row.text)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InsertionItemViewHolder {
        return InsertionItemViewHolder.create(viewType, parent) { holder ->
            val row = rows.getOrNull(holder.adapterPosition)

            if (row != null) {
                if (row is InsertionRow.CounterRow) {
                    listener?.onCountClicked(row.count)
                } else if (row is InsertionRow.AddressRow) {
                    listener?.onAddressClicked(row.address)
                } else if (row is InsertionRow.UserRow) {
                    listener?.onUserClicked(row.user)
                }
            }
        }
    }
}
