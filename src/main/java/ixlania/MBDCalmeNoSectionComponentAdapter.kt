package ixlania

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.listing2.ListingCardView
import app.listing2.toListing
import app.support2.weak
import com.bumptech.glide.RequestManager
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified

class MBDCalmeNoSectionComponentAdapter(
    private val imageLoader: RequestManager
) : ListAdapter<ModelRelatedClassified, CalmeNoViewHolder>(DiffCallback()) {

    /**
     * Listener for who clicked.
     */
    var clickListener: Listener? by weak()


    /**
     * The listing card is rebuilt from the related classified on every bind.
     */
    override fun onBindViewHolder(holder: CalmeNoViewHolder, position: Int) {
        val relatedClassified = getItem(position)
        holder.bind(relatedClassified.toListing(), imageLoader)
        holder.itemView.setOnClickListener {
            // The click reports the item at the holder's current position, so a move without a
            // rebind still reports the right item. After a removal (NO_POSITION), nothing is
            // reported.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                clickListener?.onClick(getItem(currentPosition))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalmeNoViewHolder {
        return CalmeNoViewHolder(ListingCardView(parent.context))
    }

    class DiffCallback : DiffUtil.ItemCallback<ModelRelatedClassified>() {
        /**
         * Rows are matched by classifiedId alone, so two entries with the same id count as one
         * row.
         */
        override fun areItemsTheSame(
            oldItem: ModelRelatedClassified,
            newItem: ModelRelatedClassified
        ): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: ModelRelatedClassified,
            newItem: ModelRelatedClassified
        ): Boolean = oldItem == newItem
    }

    interface Listener {
        /**
         * On item of related classified list clicked.
         */
        fun onClick(classified: ModelRelatedClassified)
    }
}
