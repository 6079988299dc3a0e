/*
 * Wraps either of two search-result cell layouts, card or list, in one RecyclerView holder, so an
 * adapter can fill both through the same view fields. Each constructor copies its binding's views
 * into the shared fields. Only the list binding supplies a subtitle, so callers must handle
 * adSubtitle being null.
 */
package ads.holders

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.RechercheCardCellBinding
import app.binding.RechercheListCellBinding

class AdSearchViewHolder : RecyclerView.ViewHolder {

    lateinit var adPhoto: ImageView
    lateinit var adTitle: TextView
    /**
     * Nullable val rather than lateinit, because the card constructor assigns null and a val must
     * be set exactly once in each constructor.
     */
    val adSubtitle: TextView?
    lateinit var adCategory: TextView
    lateinit var adLocation: TextView
    lateinit var adDate: TextView
    lateinit var adFavorite: ImageButton
    lateinit var viewTop: View
    lateinit var viewBottom: View
    lateinit var adConstraintLayout: ConstraintLayout

    /**
     * Card variant: the binding root is the ConstraintLayout, so it also serves as
     * adConstraintLayout.
     */
    constructor(itemBinding: RechercheCardCellBinding) : super(itemBinding.root) {
        adPhoto = itemBinding.ivAdRecherche
        adTitle = itemBinding.tvAdTitleRecherche
        // The card layout has no subtitle
        adSubtitle = null
        adCategory = itemBinding.tvCategoryRecherche
        adLocation = itemBinding.tvLocationRecherche
        adDate = itemBinding.tvDateRecherche
        adFavorite = itemBinding.btnFavoriteRecherche
        viewTop = itemBinding.viewTopSearch
        viewBottom = itemBinding.viewBottomSearch
        adConstraintLayout = itemBinding.root
    }

    constructor(itemBinding: RechercheListCellBinding) : super(itemBinding.root) {
        adPhoto = itemBinding.ivAdRecherche
        adTitle = itemBinding.tvAdTitleRecherche
        // In the list variant, the comment view serves as the subtitle.
        adSubtitle = itemBinding.comment
        adCategory = itemBinding.tvCategoryRecherche
        adLocation = itemBinding.tvLocationRecherche
        adDate = itemBinding.tvDateRecherche
        adFavorite = itemBinding.btnFavoriteRecherche
        viewTop = itemBinding.viewTopSearch
        viewBottom = itemBinding.viewBottomSearch
        adConstraintLayout = itemBinding.root
    }
}
