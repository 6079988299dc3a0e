/*
 * Builds a listing card by inflating its layout into this ConstraintLayout and filling it from a
 * ListingUiModel. Construction binds the empty model with no listener, so a fresh view shows blank
 * texts and the placeholder image until bind is called again. Each bind sets the texts, hides
 * label/value pairs whose value is null, and replaces both click handlers with ones that forward
 * to the given listener.
 */
package app.listing.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import app.binding.TransporterCardBinding
import app.ui3.loadDescriptor

import com.bumptech.glide.Glide
import com.mbdiffusion.truckscorner.R

import eu.fenrifen.core.models.ImageDescriptor

import ui.helpers.dpToPx

class ListingItemView(context: Context): ConstraintLayout(context) {
    /**
     * Throws IllegalStateException if read while _binding is null; here it is set at construction
     * and never cleared.
     */
    private val binding get() = checkNotNull(_binding)
    /**
     * Inflating with this as parent attaches the layout's views to this card at once.
     */
    private var _binding: TransporterCardBinding? = TransporterCardBinding.inflate(LayoutInflater.from(context), this)

    init {
        setup(ListingUiModel.empty())
    }

    private fun setup(model: ListingUiModel) {
        setBackgroundResource(R.drawable.selector_coordonnees_adapters)

        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only the bottom gets padding: 15 dp, converted to pixels for the screen density.
        setPadding(0, 0, 0, dpToPx(context, 15f).toInt())

        bind(model, null)
    }

    private fun bindImage(image: ImageDescriptor?) {
        (image?.let {
            Glide
                .with(context)
                .loadDescriptor(image)
                .fitCenter()
                .into(binding.logoImage)
        }) ?: run {
            binding.logoImage.scaleType = ImageView.ScaleType.CENTER
            Glide
                .with(context)
                .load(R.drawable.no_image_listing)
                .into(binding.logoImage)
        }
    }

    fun bind(uiModel: ListingUiModel, listener: TransporterViewListener?) {
        bindImage(uiModel.image)

        binding.name.text = uiModel.title

        // Null parts are dropped: addressLine "A" with region "B" gives "A B", and with region
        // null gives "A". With both null the address is an empty string, yet it still takes its
        // own line between subtitle and detail.
        val address = listOfNotNull(uiModel.addressLine, uiModel.region)
            .joinToString(" ")

        val content = listOfNotNull(
            uiModel.subtitle,
            address,
            uiModel.detail
        ).joinToString("\n")
        binding.address.text = content

        binding.transportedMaterialTitle.text = uiModel.transportedMaterialTitle
        binding.transportedMaterialText.text = uiModel.footer

        // Each caption is shown or hidden together with its value, keyed only on the value; the
        // area pair and the long information text below follow the same rule.
        if (uiModel.footer == null) {
            binding.transportedMaterialTitle.visibility = View.GONE
            binding.transportedMaterialText.visibility = View.GONE
        }
        else {
            binding.transportedMaterialTitle.visibility = View.VISIBLE
            binding.transportedMaterialText.visibility = View.VISIBLE
        }

        binding.areaTitle.text = uiModel.areaTitle
        binding.areaText.text = uiModel.tagLabel

        if (uiModel.tagLabel == null) {
            binding.areaTitle.visibility = View.GONE
            binding.areaText.visibility = View.GONE
        }
        else {
            binding.areaTitle.visibility = View.VISIBLE
            binding.areaText.visibility = View.VISIBLE
        }


        uiModel.longInfo?.let {
            binding.transporterLongInformationTextView.text = it
            binding.transporterLongInformationTextView.visibility = View.VISIBLE
        } ?: run {
            binding.transporterLongInformationTextView.visibility = View.GONE
        }

        binding.siteButton.text = uiModel.siteButton

        if (uiModel.actionLabel == null) {
            binding.siteButton.visibility = View.GONE
        }
        else {
            binding.siteButton.visibility = View.VISIBLE
        }

        // A new lambda replaces the old one on each bind; with a null listener the click does
        // nothing.
        binding.siteButton.setOnClickListener {
            listener?.onWebsiteClicked()
        }

        binding.contactEmailButton.text = uiModel.emailButton
        binding.contactEmailButton.visibility = View.GONE
        binding.contactEmailButton.setOnClickListener {
            listener?.onContactClicked()
        }
    }
}
