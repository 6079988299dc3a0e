package app.recycler

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.support2.weak

/**
 * A scroll listener used to perform the infinite scroll load
 * for certain components of the app.
 */
class InfiniteScrollListener(private val visibleThreshold: Int = 15) : RecyclerView.OnScrollListener() {
    /**
     * Starts as loading, so nothing is requested until finishLoading is first called.
     */
    private var loading = true

    var listener by weak<ExpandableItem?>()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (loading || !canLoadMore()) {
            return
        }
        // When the list cannot scroll further down, a load is started regardless of the threshold.
        val atBottom = !recyclerView.canScrollVertically(1)
        val totalItemCount: Int
        val firstVisibleItem: Int
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            totalItemCount = layoutManager.itemCount
            // Also loads when between 1 and visibleThreshold minus 1 items remain from the first
            // visible one: with 100 items and threshold 15, first visible positions 86 to 99.
            if (atBottom || (1 <= totalItemCount - firstVisibleItem && totalItemCount - firstVisibleItem < visibleThreshold)) {
                if (canLoadMore()) {
                    // Set before notifying the listener so later scroll events don't request again
                    // until finishLoading.
                    loading = true
                    listener?.collapse()
                    Log.d("Load", "Loaded at position $firstVisibleItem and the size of the rv is $totalItemCount")
                }
            }
        }
    }

    /**
     * A missing or collected listener means no more loading.
     */
    private fun canLoadMore() = listener?.isExpanded() ?: false

    fun finishLoading() {
        loading = false
    }

}
