/*
 * Renders one comparator listing as an inflated card. bind copies a ListingItemUiModel into the
 * title and price text, the image and the favorite button's background, and wires both buttons to
 * a listener. The init block runs setup with the blank model, so a fresh card shows empty text,
 * the no-image placeholder and a white background before any outside bind call. Each bind call
 * replaces both click handlers, so the latest listener is the one that receives clicks.
 */
package listingcard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.ComparatorAdBinding
import app.ui3.applyFitListener
import app.ui3.loadDescriptor
import com.bumptech.glide.Glide
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ImageDescriptor

/**
 * Reusable card for comparator list items.
 */
class ListingItemView @JvmOverloads constructor(
    context: Context,
): ConstraintLayout(context) {

/**
 * Declared above init so the binding already exists when init's setup reaches the views; passing
 * this as parent attaches the inflated views to the card.
 */
private val binding = ComparatorAdBinding.inflate(LayoutInflater.from(context), this)


    init {
        setup(ListingItemUiModel.create())
    }

    /**
     * Reads back what the text view currently shows, so it reflects the last bind rather than any
     * stored model.
     */
    val price: String
        get() = binding.priceText.text.toString()

    val title: String
        get() = binding.titleText.text.toString()

    private fun onPrimaryClick(listener: ComparatorItemListener?, itemView: ListingItemView, view: View) {
        listener?.onPrimaryAction(itemView)
    }

    private fun onSecondaryClick(listener: ComparatorItemListener?, itemView: ListingItemView, view: View) {
        listener?.onSecondaryAction(itemView)
    }

    private fun loadImage(imageAbstract: ImageDescriptor)
    {
        Glide.with(context)
            .loadDescriptor(imageAbstract)
            .applyFitListener()
            .into(binding.adImage)
    }

    private fun setPrice(price: String) {
        binding.priceText.text = price
    }

    private fun setTitle(title: String) {
        binding.titleText.text = title
    }

    private fun setup(uiModel: ListingItemUiModel) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        bind(uiModel, listener = null)
    }

    /**
     * Bind comparator item state to the reusable card view.
     */
    fun bind(
        uiModel: ListingItemUiModel,
        listener: ComparatorItemListener?
    ) {
        setTitle(uiModel.title)
        setPrice(uiModel.price)

        // The delete button reports onPrimaryAction and the favorite button onSecondaryAction;
        // with a null listener, as in setup, both clicks do nothing.
        binding.deleteAdButton.setOnClickListener { onPrimaryClick(listener, this, it) }
        binding.favoriteButton.setOnClickListener { onSecondaryClick(listener, this, it) }

        if (uiModel.image != null) loadImage(uiModel.image)
        else {
            // Clearing cancels any pending Glide load on this view, so an earlier image cannot
            // arrive over the placeholder when the card is rebound.
            Glide.with(context).clear(binding.adImage)
            binding.adImage.scaleType = ImageView.ScaleType.CENTER_CROP
            binding.adImage.setImageResource(R.drawable.no_image_listing)
        }


        // isAvailable true selects not_selected_star and false selects selected_star.
        val favoriteBackground = if (uiModel.isAvailable) R.drawable.not_selected_star else R.drawable.selected_star
        binding.favoriteButton.background = ContextCompat.getDrawable(context, favoriteBackground)

    }
}
