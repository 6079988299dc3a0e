/*
 * Holds one search result row and exposes its single text view for an adapter to fill.
 */
package ads.holders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.SearchResultItemBinding

class SearchResultViewHolder(itemBinding: SearchResultItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    val searchResult: TextView = itemBinding.tvSearchResult
}
