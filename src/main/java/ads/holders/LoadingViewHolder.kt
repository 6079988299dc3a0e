/*
 * Holds the bottom loading indicator from a loading cell binding, whose root becomes the item
 * view.
 */
package ads.holders

import androidx.recyclerview.widget.RecyclerView

import app.binding.LoadingCellBinding

class LoadingViewHolder(itemBinding: LoadingCellBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    val loadingIndicator = itemBinding.bottomLoadingIndicator
}
