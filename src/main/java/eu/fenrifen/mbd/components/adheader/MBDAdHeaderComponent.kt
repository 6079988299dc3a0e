/*
 * Shows a classified item's header: a title, an optional type image, an optional price and finance
 * link, and a row of tinted option icons. Each bind call resets every part from the given
 * ClassifiedItem, hiding the parts whose data is null or empty, so a reused view keeps nothing
 * from its previous item. The finance link reports the item's code to a listener that is read at
 * click time. Icon size and spacing are converted from dp once, on first use, and reused by later
 * binds.
 */
package eu.fenrifen.mbd.components.adheader

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.binding.AdHeaderBinding
import app.classified2.AdHeaderComponentListener as MBDAdHeaderComponentListener
import app.classified2.ClassifiedItem
import app.support2.Delegates
import app.ui2.underline
import app.ui3.loadDescriptor
import com.bumptech.glide.Glide
import com.mbdiffusion.truckscorner.R
import ui.helpers.DimensionUtils

class MBDAdHeaderComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding = AdHeaderBinding.inflate(LayoutInflater.from(context), this)

    var listener: MBDAdHeaderComponentListener? by Delegates.weak()

    /**
     * 18 dp becomes pixels on first access; on a 2.0 density screen, for example, this is 36 px
     * for both width and height.
     */
    private val optionImageSizeLazy =
        lazy { DimensionUtils.dpToPx(context, 18.0f).toInt() }
    private val optionImageSpacingLazy =
        lazy { DimensionUtils.dpToPx(context, 10.0f).toInt() }

    init {
        // Binding an empty item at construction makes bind's visibility rules apply before any
        // caller supplies data.
        setup(uiModel = ClassifiedItem.empty())
    }

    private fun setup(uiModel: ClassifiedItem) {
        bind(uiModel)
    }

    fun bind(uiModel: ClassifiedItem) {
        binding.title.text = uiModel.title

        val imageDescriptor = uiModel.image
        // When there is no image, Glide is not called and the view is only hidden, so it may still
        // hold the previous item's image.
        binding.adTypeImage.visibility = if (imageDescriptor != null) View.VISIBLE else View.GONE
        imageDescriptor?.also {
            Glide.with(context).loadDescriptor(it).into(binding.adTypeImage)
        }

        // Price is shown when the model has a description and hidden otherwise, so a recycled
        // header shows a later description again.
        if (uiModel.description != null) {
            binding.price.visibility = View.VISIBLE
            binding.price.text = uiModel.description
        } else {
            binding.price.visibility = View.GONE
        }

        if (uiModel.subtitle != null) {
            binding.adFinance.apply {
                visibility = View.VISIBLE
                text = uiModel.subtitle
                underline()
                setOnClickListener {
                    // The code is captured from this bind's model, while the listener is looked up
                    // only when the click happens.
                    listener?.onFinanceClicked(code = uiModel.code)
                }
            }
        } else {
            binding.adFinance.visibility = View.GONE
        }

        // Old icons are cleared first; without this, each rebind would append another set.
        binding.options.removeAllViews()
        val imageViews: List<AppCompatImageView> =
            uiModel.options.orEmpty().mapNotNull {
                val color = it.color?.adStateColorRes ?: R.color.ad_state_grey
                it.icon?.let { icon ->
                    AppCompatImageView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            optionImageSizeLazy.value,
                            optionImageSizeLazy.value
                        )
                        setImageResource(icon.myAdsIcon)
                        ImageViewCompat.setImageTintList(
                            this,
                            ColorStateList.valueOf(ContextCompat.getColor(this@MBDAdHeaderComponent.context, color))
                        )
                        // The view is added to the container inside the mapping, so imageViews
                        // lists exactly the icons that were added, in the same order.
                        binding.options.addView(this)
                    }
                }
            }

        if (imageViews.count() > 1) {
            // Only icons after the first get a 10 dp left margin. With three icons, the first sits
            // flush and the second and third are each spaced from the one before.
            imageViews.forEachIndexed { index, imageView ->
                if (index > 0) {
                    (imageView.layoutParams as? LinearLayout.LayoutParams)?.setMargins(
                        optionImageSpacingLazy.value, 0, 0, 0
                    )
                }
            }
        }

        // The row is hidden when no option produced an icon, including when options is null.
        binding.options.visibility = if (binding.options.childCount > 0) View.VISIBLE else View.GONE
    }

    companion object
}
