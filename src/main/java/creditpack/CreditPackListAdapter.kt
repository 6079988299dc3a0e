/*
 * ListAdapter that diffs CreditPackListItem rows with DiffCallback and inflates one
 * ItemCreditPackBinding per holder. It forwards row clicks to listener with the item at the
 * holder's current position, so a click after the list changed reports the row now shown.
 */
package creditpack

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCreditPackBinding
import app.support2.weak

internal class CreditPackListAdapter : ListAdapter<CreditPackListItem, CreditOptionViewHolder>(DiffCallback()) {

	interface Listener {
		fun onOptionSelected(item: CreditPackListItem)
	}

	/**
	 * Set by the fragment when it builds the adapter; clicks are dropped while it is null.
	 */
	var listener: Listener? by weak()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditOptionViewHolder {
		val binding = ItemCreditPackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return CreditOptionViewHolder(binding)
	}

	override fun onBindViewHolder(holder: CreditOptionViewHolder, position: Int) {
		val item = getItem(position)
		holder.bind(item) {
			// Resolves the item at the holder's current position and ignores clicks while
			// the holder has no position.
			val currentPosition = holder.bindingAdapterPosition
			if (currentPosition != RecyclerView.NO_POSITION) {
				listener?.onOptionSelected(getItem(currentPosition))
			}
		}
	}

	/**
	 * Items match by option id; any other change, such as isSelected, only rebinds the row.
	 */
	class DiffCallback : DiffUtil.ItemCallback<CreditPackListItem>() {

		override fun areItemsTheSame(oldItem: CreditPackListItem, newItem: CreditPackListItem): Boolean {
			return oldItem.creditOption.id == newItem.creditOption.id
		}

		override fun areContentsTheSame(oldItem: CreditPackListItem, newItem: CreditPackListItem): Boolean {
			// Data class equality over option and isSelected, so a selection change rebinds the
			// row without replacing it.
			return oldItem == newItem
		}
	}
}
