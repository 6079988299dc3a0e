package telvadex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.TelvaDexItemBinding
import app.support2.weak

internal class TelvaDexListAdapter : ListAdapter<TelvaDexListItem, CreditOptionViewHolder>(DiffCallback()) {

	interface Listener {
		fun onOptionSelected(item: TelvaDexListItem)
	}

	var listener: Listener? by weak()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditOptionViewHolder {
		val binding = TelvaDexItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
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
	class DiffCallback : DiffUtil.ItemCallback<TelvaDexListItem>() {

		override fun areItemsTheSame(oldItem: TelvaDexListItem, newItem: TelvaDexListItem): Boolean {
			return oldItem.creditOption.id == newItem.creditOption.id
		}

		override fun areContentsTheSame(oldItem: TelvaDexListItem, newItem: TelvaDexListItem): Boolean {
			return oldItem == newItem
		}
	}
}
