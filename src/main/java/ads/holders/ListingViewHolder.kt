/*
 * Holds direct references to the views of one listing cell, so an adapter can fill them without
 * looking them up again. Two binding constructors map the same fourteen views from either the card
 * layout or the list layout onto identical fields. Binding code therefore works the same whichever
 * layout was inflated. The plain View constructor assigns none of the lateinit fields, and reading
 * any of them on such a holder throws UninitializedPropertyAccessException.
 */
package ads.holders

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.NormalCardCellBinding
import app.binding.NormalListCellBinding

/**
 * View holder representing a listing cell.
 */
class ListingViewHolder : RecyclerView.ViewHolder {
    lateinit var adPhoto: ImageView
    lateinit var adTitle: TextView
    lateinit var adDetail: TextView
    lateinit var adCategory: TextView
    lateinit var adLocation: TextView
    lateinit var adPriceRental: TextView
    lateinit var adPrice: TextView
    lateinit var adNumberPhotos: TextView
    lateinit var adFavorite: ImageButton
    lateinit var viewPriceRental: ConstraintLayout
    lateinit var viewTop: View
    lateinit var viewBottom: View
    lateinit var adConstraintLayout: ConstraintLayout
    lateinit var numberOfImagesView: View


    constructor(view: View) : super(view)

    constructor(itemBinding: NormalCardCellBinding) : super(itemBinding.root) {
        adPhoto = itemBinding.ivAdNormal
        adTitle = itemBinding.tvAdTitleNormal
        adDetail = itemBinding.tvAdDetailNormal
        adCategory = itemBinding.tvCategoryNormal
        adLocation = itemBinding.tvLocationNormal
        adPriceRental = itemBinding.tvPriceHourNormal
        adPrice = itemBinding.tvPriceNormal
        adNumberPhotos = itemBinding.tvNumberImagesNormal
        adFavorite = itemBinding.btnFavoriteNormal
        viewPriceRental = itemBinding.clPriceRental
        viewTop = itemBinding.viewTopNormal
        viewBottom = itemBinding.viewBottomNormal
        // The binding root is also passed to super, so this field and itemView refer to the same
        // layout.
        adConstraintLayout = itemBinding.root
        numberOfImagesView = itemBinding.clImagesNumberNormal
    }

    /**
     * Field names match the card binding's names one for one. A view added to the other
     * constructor must also be assigned here, or that field stays uninitialized for list cells.
     */
    constructor(itemBinding: NormalListCellBinding) : super(itemBinding.root) {
        adPhoto = itemBinding.ivAdNormal
        adTitle = itemBinding.tvAdTitleNormal
        adDetail = itemBinding.tvAdDetailNormal
        adCategory = itemBinding.tvCategoryNormal
        adLocation = itemBinding.tvLocationNormal
        adPriceRental = itemBinding.tvPriceHourNormal
        adPrice = itemBinding.tvPriceNormal
        adNumberPhotos = itemBinding.tvNumberImagesNormal
        adFavorite = itemBinding.btnFavoriteNormal
        viewPriceRental = itemBinding.clPriceRental
        viewTop = itemBinding.viewTopNormal
        viewBottom = itemBinding.viewBottomNormal
        adConstraintLayout = itemBinding.root
        numberOfImagesView = itemBinding.clImagesNumberNormal
    }
}
