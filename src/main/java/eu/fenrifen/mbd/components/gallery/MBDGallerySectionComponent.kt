/*
 * Keeps the last model given to render and rebuilds the pager's adapter only when the images or
 * display mode differ from it. Page changes flow the other way: the pager's listener writes the
 * new position into the stored model, refreshes the counter and tells the gallery listener. Page
 * taps, the close button and the add-photo prompt go to the host, and the share, favourite and
 * comparator buttons go to the gallery listener; setListener sets one object as both.
 */
package eu.fenrifen.mbd.components.gallery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.addoption.AddOptionListener
import app.admode.AdDisplayMode
import app.admode.AdState
import app.binding.GallerySectionBinding
import app.gallery.GalleryFragmentHost
import app.gallery.MBDGallerySectionComponentUIModel
import app.listeners.GalleryListener
import app.support2.weak
import app.ui5.GalleryPageAdapter

/**
 * The ad's photo gallery: a pager of the images with a "1 / 4" counter, the share, favourite and
 * comparator buttons, a close button in fullscreen and the add-photo prompt of the user's own ad.
 * It draws what [render] is given and reports taps and page changes to its listener.
 */
class MBDGallerySectionComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    GalleryPageAdapter.Listener, AddOptionListener {

    private val binding = GallerySectionBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Both fields are nullable and are read through the weak delegate, and every call on them uses
     * ?., so a tap before setListener is dropped.
     */
    private var host: GalleryFragmentHost? by weak()
    private var galleryListener: GalleryListener? by weak()

    private var adapter: GalleryPageAdapter? = null
    private var model: MBDGallerySectionComponentUIModel = MBDGallerySectionComponentUIModel.empty()

    init {
        binding.gallery.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Writes into the model object last passed to render, so the caller's model keeps
                // the page the user swiped to.
                model.index = position
                updateCounter()
                galleryListener?.onPageChanged(position)
            }
        })
        binding.shareButton.setOnClickListener { galleryListener?.onShareClick() }
        binding.comparatorButton.setOnClickListener { galleryListener?.onComparatorClick() }
        binding.favoriteButton.setOnClickListener { galleryListener?.onFavoriteClick() }
        binding.galleryClose.setOnClickListener { host?.onCloseFullscreenClick(binding.gallery.currentItem) }
    }

    /** The screen that hears the gallery: its own callbacks and the ad screen's ones. */
    fun <T> setListener(listener: T?) where T : GalleryFragmentHost, T : GalleryListener {
        // The same object fills both fields; the where clause stops a listener that is not both
        // types from compiling.
        host = listener
        galleryListener = listener
    }

    fun render(model: MBDGallerySectionComponentUIModel) {
        // The pages are rebuilt only when the images or the mode changed, so a favourite or
        // comparator update keeps the page the user is on.
        if (adapter == null || model.images != this.model.images || model.galleryMode != this.model.galleryMode) {
            adapter = GalleryPageAdapter(model.images, model.galleryMode).also {
                it.listener = this
                binding.gallery.adapter = it
            }
        }
        // Stored after the comparison above, which needs the previous model, and before the page
        // move below, so the page listener and updateCounter act on the new model.
        this.model = model
        // Skipped when there are no images, since coerceIn(0, -1) would throw; otherwise an index
        // past the end is clamped, e.g. index 7 with 4 images goes to page 3, with no animation.
        if (model.images.isNotEmpty() && binding.gallery.currentItem != model.index) {
            binding.gallery.setCurrentItem(model.index.coerceIn(0, model.images.size - 1), false)
        }
        updateCounter()

        val buttons = if (model.buttonsVisible) View.VISIBLE else View.GONE
        binding.shareButton.visibility = buttons
        binding.favoriteButton.visibility = buttons
        binding.shareButton.isEnabled = model.buttonsEnabled
        binding.favoriteButton.isEnabled = model.buttonsEnabled
        binding.favoriteButton.isSelected = model.isFavorite
        // The comparator button takes the shared visibility and enabled flags only while its state
        // is Active, and its active flag selects it; Inactive hides it whatever buttonsVisible
        // says.
        when (val comparator = model.comparatorState) {
            is AdState.Active -> {
                binding.comparatorButton.visibility = buttons
                binding.comparatorButton.isEnabled = model.buttonsEnabled
                binding.comparatorButton.isSelected = comparator.active
            }
            AdState.Inactive -> binding.comparatorButton.visibility = View.GONE
        }
        binding.galleryClose.visibility =
            if (model.galleryMode == AdDisplayMode.Fullscreen) View.VISIBLE else View.GONE

        val addPhoto = model.addPhotoOptionComponentUIModel
        // With an add-photo model the prompt is shown and bound with this view as its listener, so
        // its tap returns through onAddOptionClicked.
        if (addPhoto != null) {
            binding.addPhotoComponent.visibility = View.VISIBLE
            binding.addPhotoComponent.bind(addPhoto, this)
        } else {
            binding.addPhotoComponent.visibility = View.GONE
        }
    }

    private fun updateCounter() {
        val count = model.numberOfImages
        // The count comes from model.numberOfImages, not from the pager, and the page is shown
        // one-based: page 0 of 4 reads "1 / 4". When hidden, the text is still written.
        binding.tvImagesCounter.visibility = if (model.hideCounter || count <= 0) View.GONE else View.VISIBLE
        binding.tvImagesCounter.text = "${binding.gallery.currentItem + 1} / $count"
    }

    /**
     * The first photo once it has loaded; before that, the gallery as it is drawn now.
     */
    fun getImageToShare(): Bitmap {
        adapter?.currentBitmap?.let { return it }
        // Falls back to a snapshot of the whole section; coerceAtLeast(1) avoids createBitmap's
        // rejection of a zero size, so an unmeasured view gives a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }

    override fun onItemSelected(position: Int) {
        host?.onImageClick(position)
    }

    override fun onAddOptionClicked(component: eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent) {
        host?.onAddPhotoButtonClick()
    }
}
