package ixlania

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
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
            // The click only counts while this holder is still bound at the position it was bound
            // with. After a move without a rebind, or a removal (NO_POSITION), the stale item is
            // not reported.
            if (holder.bindingAdapterPosition == position) {
                clickListener?.onClick(relatedClassified)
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
        ): Boolean = oldItem.id == newItem.id
    }

    interface Listener {
        /**
         * On item of related classified list clicked.
         */
        fun onClick(classified: ModelRelatedClassified)
    }
}
