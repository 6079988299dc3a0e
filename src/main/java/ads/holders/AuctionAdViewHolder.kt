/*
 * Holds the child views of one auction ad row so a RecyclerView adapter can fill them without
 * looking them up again. Two generated bindings, a card cell and a list cell, are mapped onto the
 * same fields, so binding code can treat both layouts alike. Each binding constructor first passes
 * the binding's root to the base holder, then copies every widget reference into the lateinit
 * fields.
 */
package ads.holders

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.binding.AuctionCardCellBinding
import app.binding.AuctionListCellBinding

class AuctionAdViewHolder : RecyclerView.ViewHolder {

    lateinit var adPhoto: ImageView
    lateinit var adTitle: TextView
    lateinit var adDetail: TextView
    lateinit var adCategory: TextView
    lateinit var adLocation: TextView
    lateinit var adPrice: TextView
    lateinit var adPriceContainer: View
    lateinit var adNumberPhotos: TextView
    lateinit var adFavorite: ImageButton
    lateinit var viewTop: View
    lateinit var viewBottom: View
    lateinit var adConstraintLayout: ConstraintLayout
    lateinit var numberOfImagesView: View

    /**
     * Sets only itemView; every lateinit field stays unassigned, so reading one from a holder
     * built this way throws UninitializedPropertyAccessException.
     */
    constructor(view: View) : super(view)
    constructor(itemBinding: AuctionCardCellBinding) : this(itemBinding.root) {
        adPhoto = itemBinding.ivAdAuction
        adTitle = itemBinding.tvAdTitleAuction
        adDetail = itemBinding.tvAdDetailAuction
        adCategory = itemBinding.tvCategoryAuction
        adLocation = itemBinding.tvLocationAuction
        adPrice = itemBinding.tvPriceAuction
        // The price container has a different id in each layout: constraintLayout5 in the card
        // cell and constraintLayout4 in the list cell.
        adPriceContainer = itemBinding.constraintLayout5
        adNumberPhotos = itemBinding.tvNumberImagesAuction
        adFavorite = itemBinding.btnFavoriteAuction
        viewTop = itemBinding.viewTopAuction
        viewBottom = itemBinding.viewBottomAuction
        // The root serves as both itemView and this field, so both refer to the same
        // ConstraintLayout.
        adConstraintLayout = itemBinding.root
        numberOfImagesView = itemBinding.clImagesNumberAuction
    }

    constructor(itemBinding: AuctionListCellBinding) : this(itemBinding.root) {
        adPhoto = itemBinding.ivAdAuction
        adTitle = itemBinding.tvAdTitleAuction
        adDetail = itemBinding.tvAdDetailAuction
        adCategory = itemBinding.tvCategoryAuction
        adLocation = itemBinding.tvLocationAuction
        adPrice = itemBinding.tvPriceAuction
        adPriceContainer = itemBinding.constraintLayout4
        adNumberPhotos = itemBinding.tvNumberImagesAuction
        adFavorite = itemBinding.btnFavoriteAuction
        viewTop = itemBinding.viewTopAuction
        viewBottom = itemBinding.viewBottomAuction
        adConstraintLayout = itemBinding.root
        numberOfImagesView = itemBinding.clImagesNumberAuction
    }

}
