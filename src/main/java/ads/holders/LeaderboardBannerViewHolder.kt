package ads.holders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import app.binding.LeaderboardCellBinding

class LeaderboardBannerViewHolder(itemBinding: LeaderboardCellBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    val leaderboardBanner: FrameLayout = itemBinding.leaderboardBanner

    /**
     * A View can have only one parent, and adding one that is still attached elsewhere throws
     * IllegalStateException.
     */
    fun addPubView(pubView: View) {
        // Detach the view from its current parent before adding it to the banner.
        (pubView.parent as? ViewGroup)?.removeAllViews()
        leaderboardBanner.addView(pubView)
    }
}
