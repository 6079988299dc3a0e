/*
 * Shows one listing item as a list row or a card, binding each field of the item to the inflated
 * views. View tags hold the last values bound, so images, colours and drawables are reloaded only
 * when they change. This matters because the same view is bound again and again. A flash price
 * with an end date gets a countdown that refreshes once a second. bindItem starts or clears that
 * countdown, detaching from the window stops it, and attaching again restarts it from the stored
 * end date.
 */
package app.ui.offer

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.codes.FieldCode
import app.repos.AppRegistry
import app.support2.nullIfBlank
import app.support2.splitTimeRemaining
import app.ui3.loadDescriptor
import com.bumptech.glide.RequestManager
import listing.databinding.ItemCardBinding
import resources.ColorResources
import listing.model.DrawableResources
import listing.model.LayoutResources
import listing.model.ListingItem
import listing.model.ListingLayout
import listing.model.PriceLabel.Default as PriceLabelDefault
import listing.model.PriceLabel.Flash as PriceLabelFlash
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class ItemCardView(context: Context, displayType: ListingLayout) : ConstraintLayout(context) {

    private lateinit var binding: ItemCardBinding
    /**
     * Non-null only while a countdown is running; it is cancelled and cleared on rebind, on detach
     * and for default prices.
     */
    private var countdownTimer: Timer? = null
    /**
     * Kept after detach so onAttachedToWindow can restart the countdown for the same item.
     */
    private var countdownEndDate: Date? = null
    /**
     * Created on first use and then shared by the title colour and the favourite tint.
     */
    private val colorListMbdBase by lazy { ColorStateList.valueOf(ContextCompat.getColor(context, ColorResources.mbdBase)) }
    private val colorListWhite by lazy { ColorStateList.valueOf(ContextCompat.getColor(context, ColorResources.white)) }

    init {
        setup(displayType)
    }

    /**
     * splitTimeRemaining returns nested pairs: the outer first holds days and hours, the outer
     * second holds minutes and seconds. Each value fills one placeholder of the translated
     * template.
     */
    private fun updateTimeToEnd(date: Date) {
        val time = date.splitTimeRemaining()
        binding.timeToEnd.text = AppRegistry.instance.repos.services.translate(FieldCode.TimeToEnd.code)
            .replace("%day%", time.first.first)
            .replace("%hour%", time.first.second)
            .replace("%minute%", time.second.first)
            .replace("%second%", time.second.second)
    }

    private fun setup(displayType: ListingLayout) {
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // ItemCardBinding.bind(this) find them. Both layouts must therefore hold the views the
        // binding expects.
        with(LayoutInflater.from(context)) {
            when (displayType) {
                ListingLayout.LIST -> inflate(LayoutResources.list, this@ItemCardView)
                ListingLayout.CARD -> inflate(LayoutResources.card, this@ItemCardView)
            }
        }
        binding = ItemCardBinding.bind(this)
        setBackgroundResource(ColorResources.white)
        // The strike-through flag stays set across later binds, so it is added only once.
        binding.oldPrice.paintFlags = binding.oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun bindItem(item: ListingItem, imageLoader: RequestManager) {
        // Tags remember the last bound values so unchanged views are not reloaded
        if(binding.image.tag != item.imageDescriptor.hashCode()) {
            binding.image.tag = item.imageDescriptor.hashCode()
            imageLoader.loadDescriptor(item.imageDescriptor).centerCrop().into(binding.image)
        }
        binding.title.text = item.title
        if(binding.title.tag != item.isFocused) {
            binding.title.tag = item.isFocused
            binding.title.setTextColor(if (item.isFocused) colorListWhite else colorListMbdBase)
        }
        binding.details.text = item.details
        binding.category.text = item.category
        binding.location.text = item.location
        // toString turns a null distance into the text "null", so the tag compare still works. The
        // view is hidden when the distance is null or blank.
        if(binding.distance.tag != item.distance.toString()) {
            binding.distance.tag = item.distance.toString()
            binding.distance.text = item.distance
            binding.distance.visibility = if (item.distance?.nullIfBlank() != null) VISIBLE else GONE
        }
        val priceLayout = item.price
        if (priceLayout is PriceLabelFlash) {
            binding.price.text = priceLayout.value
            if(binding.price.tag != priceLayout.icon) {
                binding.price.tag = priceLayout.icon
                binding.price.setCompoundDrawablesWithIntrinsicBounds(priceLayout.icon, 0, 0, 0)
            }
            binding.oldPrice.text = priceLayout.oldPrice
            binding.oldPrice.visibility = VISIBLE
            binding.timeToEnd.visibility = if (priceLayout.endDate != null) VISIBLE else GONE
            // The old timer is cancelled first, so a view bound to a new item never runs two
            // countdowns at once.
            countdownTimer?.cancel()
            val endDate = priceLayout.endDate
            countdownEndDate = endDate
            countdownTimer = if(endDate != null) startCountdown(endDate) else null
        } else if (priceLayout is PriceLabelDefault) {
            binding.price.text = priceLayout.value
            if(binding.price.tag != priceLayout.icon) {
                binding.price.tag = priceLayout.icon
                // The default icon may be null; 0 means no left drawable.
                binding.price.setCompoundDrawablesWithIntrinsicBounds(priceLayout.icon?:0, 0, 0, 0)
            }
            binding.oldPrice.visibility = GONE
            binding.timeToEnd.visibility = GONE
            countdownTimer?.cancel()
            countdownTimer = null
            countdownEndDate = null
        }
        binding.feature360.visibility = if (item.has360Feature) VISIBLE else GONE
        binding.numberOfImages.visibility = if (item.numberOfImages > 0) VISIBLE else GONE
        binding.numberOfImages.text = item.numberOfImages.toString()
        binding.hide.visibility = if (item.hasHideFeature) VISIBLE else GONE
        binding.urgent.visibility = if (item.isUrgent) VISIBLE else GONE
        binding.urgent.text = item.urgentLabel
        val favIcon = if (item.isFavorite) DrawableResources.favorite else DrawableResources.notFavorite
        // The tag joins the icon and the focus state, so a change in either one reloads the icon
        // and resets its tint.
        if(binding.favorite.tag != "$favIcon-${item.isFocused}") {
            binding.favorite.tag = "$favIcon-${item.isFocused}"
            ImageViewCompat.setImageTintList(binding.favorite, if (item.isFocused) colorListWhite else colorListMbdBase)
            imageLoader.load(favIcon).into(binding.favorite)
        }
        binding.focus.visibility = if(item.isFocused) VISIBLE else GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val endDate = countdownEndDate
        // The countdown restarts only when none is running and the bound price had an end date.
        // This keeps a second attach from adding another timer.
        if (countdownTimer == null && endDate != null) {
            countdownTimer = startCountdown(endDate)
        }
    }

    /**
     * The text is filled in at once on the calling thread. The task then runs with no initial
     * delay and every 1000 ms on the Timer's own thread.
     */
    private fun startCountdown(endDate: Date): Timer {
        updateTimeToEnd(endDate)
        return Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // The update is posted to the view's handler so it runs on the UI thread.
                    // While the view is not attached, handler is null and that tick does nothing.
                    handler?.post { updateTimeToEnd(endDate) }
                }
            }, 0L, 1000)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling ends the Timer's thread. countdownEndDate is kept so the countdown can resume
        // on attach.
        countdownTimer?.cancel()
        countdownTimer = null
    }

    /**
     * Exposes the favourite and hide buttons so callers can set their own click handling.
     */
    fun getFavoriteButton(): ImageButton {
        return binding.favorite
    }

    fun getHideButton(): ImageButton {
        return binding.hide
    }
}
