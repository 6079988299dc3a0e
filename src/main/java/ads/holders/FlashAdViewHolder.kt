/*
 * Holds the child views of one flash ad row, including a previous price and a time-left label, for
 * a RecyclerView adapter to fill. Two generated bindings, a card cell and a list cell, expose
 * identically named widgets. Each constructor hands the binding's root to the base holder before
 * copying every widget reference into the shared lateinit fields, so binding code need not know
 * which layout was inflated.
 */
package ads.holders

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.binding.FlashCardCellBinding
import app.binding.VenteFlashListCellBinding

class FlashAdViewHolder : RecyclerView.ViewHolder {

    lateinit var adPhoto: ImageView
    lateinit var adTitle: TextView
    lateinit var adDetail: TextView
    lateinit var adCategory: TextView
    lateinit var adLocation: TextView
    lateinit var adPrice: TextView
    lateinit var adPreviousPrice: TextView
    lateinit var adTimeLeft: TextView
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
    constructor(itemBinding: FlashCardCellBinding) : this(itemBinding.root) {
        adPhoto = itemBinding.ivAdFlash
        adTitle = itemBinding.tvAdTitleFlash
        adDetail = itemBinding.tvAdDetailFlash
        adCategory = itemBinding.tvCategoryFlash
        adLocation = itemBinding.tvLocationFlash
        adPrice = itemBinding.tvPriceFlash
        adPreviousPrice = itemBinding.tvPreviousPriceFlash
        adTimeLeft = itemBinding.tvTimeLeftFlash
        adNumberPhotos = itemBinding.tvNumberImagesFlash
        adFavorite = itemBinding.btnFavoriteFlash
        viewTop = itemBinding.viewTop
        viewBottom = itemBinding.viewBottom
        // adConstraintLayout and itemView both come from the binding root, so they are the same
        // object.
        adConstraintLayout = itemBinding.root
        numberOfImagesView = itemBinding.clImagesNumberFlash
    }

    constructor(itemBinding: VenteFlashListCellBinding) : this(itemBinding.root) {
        adPhoto = itemBinding.ivAdFlash
        adTitle = itemBinding.tvAdTitleFlash
        adDetail = itemBinding.tvAdDetailFlash
        adCategory = itemBinding.tvCategoryFlash
        adLocation = itemBinding.tvLocationFlash
        adPrice = itemBinding.tvPriceFlash
        adPreviousPrice = itemBinding.tvPreviousPriceFlash
        adTimeLeft = itemBinding.tvTimeLeftFlash
        adNumberPhotos = itemBinding.tvNumberImagesFlash
        adFavorite = itemBinding.btnFavoriteFlash
        viewTop = itemBinding.viewTop
        viewBottom = itemBinding.viewBottom
        adConstraintLayout = itemBinding.root
        numberOfImagesView = itemBinding.clImagesNumberFlash
    }

}
