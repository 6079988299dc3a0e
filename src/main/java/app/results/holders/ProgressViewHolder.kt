/*
 * Exposes a list cell's bottom loading indicator under two names.
 */
package app.results.holders

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.binding.LoadingCellBinding

class ProgressViewHolder(
    itemBinding: LoadingCellBinding
) : RecyclerView.ViewHolder(itemBinding.root) {

    val indicator: ProgressBar = itemBinding.bottomLoadingIndicator
    /**
     * An alias that returns the same view as indicator.
     */
    val progressBar: ProgressBar get() = indicator
}
