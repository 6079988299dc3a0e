/*
 * Holds the single text view of a search result cell.
 */
package app.results.holders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.SearchResultItemBinding

class SearchResultViewHolder(
    itemBinding: SearchResultItemBinding
) : RecyclerView.ViewHolder(itemBinding.root) {

    val resultView: TextView = itemBinding.tvSearchResult
}
