/*
 * Hosts a banner view inside a list cell's frame.
 */
package app.results.holders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.LeaderboardCellBinding

class LeaderboardBannerViewHolder(
    itemBinding: LeaderboardCellBinding
) : RecyclerView.ViewHolder(itemBinding.root) {

    val bannerContainer: FrameLayout = itemBinding.leaderboardBanner


    /**
     * The view is first detached from any earlier parent, because addView fails on a child that
     * still has one. This clears all of that old parent's children.
     */
    fun addPubView(pubView: View) {
        (pubView.parent as? ViewGroup)?.removeAllViews()
        bannerContainer.addView(pubView)
    }
}
