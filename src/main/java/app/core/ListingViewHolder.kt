/*
 * Defines the row holders for a list of the user's own classified ads: a loading row that only
 * exposes its bottom progress indicator, and an ad row that fills its views from a
 * ModelMyClassified. Each call to bind sets the selection overlay, background, texts, price,
 * counters, image, status, option icons and click listeners for the ad being shown, so a reused
 * holder displays the new ad. Click listeners compare the holder's current adapter position with
 * the position passed to bind before forwarding to the ClassifiedListener.
 */
package app.core

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mbdiffusion.truckscorner.R
import app.root.AppContainer
import app.repository.TranslationRepository
import app.codes.TranslationKeys
import app.binding.LoadingCellBinding
import app.binding.NormalMyAdListCellBinding
import app.ui3.applyFitListener
import app.ui3.applyScaleType
import app.ui3.loadDescriptor
import ui.helpers.DimensionUtils
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import app.listeners.ClassifiedListener
import app.parameters3.isSelectionEnabled

/**
 * Being sealed, a when over ListingViewHolder only has to cover LoadingViewHolder and
 * ClassifiedViewHolder.
 */
internal sealed class ListingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class LoadingViewHolder(itemBinding: LoadingCellBinding) : ListingViewHolder(itemBinding.root) {
        val progressBar = itemBinding.bottomLoadingIndicator
    }

    class ClassifiedViewHolder(itemBinding: NormalMyAdListCellBinding) : ListingViewHolder(itemBinding.root) {

        /**
         * Read once when the holder is created, so a change to the user's setting only affects
         * holders created afterwards.
         */
        private val featureEnabled = AppContainer.session.user.isSelectionEnabled
        private val titleView = itemBinding.tvTitle
        private val rubricView = itemBinding.tvRubric
        private val creationView = itemBinding.tvCreation
        private val expirationView = itemBinding.tvExpiration
        private val priceNormalView = itemBinding.tvPriceNormal
        private val callsView = itemBinding.tvCalls
        private val msgsView = itemBinding.tvMsgs
        private val viewsView = itemBinding.tvViews
        private val imagesNumberLayout = itemBinding.clImagesNumberNormal
        private val imagesNumberView = itemBinding.tvNumberImagesNormal
        private val adImageView = itemBinding.ivAdNormal
        private val stateView = itemBinding.tvState
        private val stateIconView = itemBinding.ivState
        private val selectedView = itemBinding.selected
        private val optionsLayout = itemBinding.optionsLL
        private val oldPriceFlashView = itemBinding.oldPriceFlashTextView
        private val checkboxView = itemBinding.checkbox
        private val topLayout = itemBinding.topCL

        init {
            // Set once per holder because paint flags persist across binds; the OR keeps the flags
            // already on the paint.
            oldPriceFlashView.paintFlags = oldPriceFlashView.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
        }

        fun bind(classified: ModelMyClassified, selected: Boolean, forceHighLight: Boolean, position: Int, listener: ClassifiedListener?) {

            // A selected row shows the overlay and swaps the checkbox icon for a transparent
            // drawable, so the overlay stands in for the checked box.
            if (selected) {
                selectedView.visibility = View.VISIBLE
                checkboxView.setImageResource(R.drawable.transparent_view)
            } else {
                selectedView.visibility = View.GONE
                checkboxView.setImageResource(R.drawable.ic_checkbox_disabled)
            }

            // Grey only when forceHighLight and the user's setting are both true; every other case
            // gives white, which also resets a row previously highlighted.
            val color = when {
                forceHighLight && featureEnabled -> R.color.grey_selected
                else -> R.color.white
            }
            topLayout.setBackgroundColor(ContextCompat.getColor(topLayout.context, color))

            titleView.text = classified.title
            // listOfNotNull drops missing parts: rubric "Trucks" with properties null gives
            // "Trucks", and both null give an empty text.
            rubricView.text = listOfNotNull(classified.rubric, classified.properties).joinToString(" - ")
            // The translated label is followed by the date in bold; a null date gives a single
            // space instead.
            creationView.text = classified.creationDate?.let {
                val label = TranslationRepository.translate(AppContainer.repositories().localizer(), TranslationKeys.MyAds.CREATION_DATE.key)
                SpannableStringBuilder().append(label).append(": ").append(it, StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } ?: " "
            // Both the date and its title are needed; if either is null the text is set to null.
            expirationView.text = classified.expirationDate?.let { date ->
                classified.expirationDateTitle?.let { title ->
                    SpannableStringBuilder().append(title).append(" ").append(date, StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            when {
                // A discounted price is shown as the main price while the regular price goes into
                // the struck-through view.
                classified.discountedPrice != null -> {
                    priceNormalView.text = classified.discountedPrice
                    priceNormalView.visibility = View.VISIBLE
                    oldPriceFlashView.text = classified.price
                }
                // oldPriceFlashView text is cleared here, so a recycled row does not keep the old
                // price from a previous bind.
                classified.price != null -> {
                    priceNormalView.text = classified.price
                    priceNormalView.visibility = View.VISIBLE
                    oldPriceFlashView.text = null
                }
                else -> priceNormalView.visibility = View.GONE
            }
            // Missing indicators or counts are displayed as 0.
            callsView.text = (classified.indicators?.clickPhoneCount ?: 0).toString()
            msgsView.text = (classified.indicators?.messageCount ?: 0).toString()
            viewsView.text = (classified.indicators?.viewCount ?: 0).toString()
            // nbImages 3 shows the badge with "3"; 0 hides the badge with text "0"; null also
            // hides it and sets "0".
            imagesNumberView.text = classified.nbImages
                ?.also { if (it > 0) imagesNumberLayout.visibility = View.VISIBLE else imagesNumberLayout.visibility = View.GONE }
                ?.let { it.toString() }
                ?: run {
                    imagesNumberLayout.visibility = View.GONE
                    "0"
                }
            // Load ad image
            classified.mainImage
                ?.run { Glide.with(titleView.context).loadDescriptor(this).applyFitListener().into(adImageView) }
                ?: run {
                    // Without a main image, a placeholder is chosen by catalog type: the search
                    // drawable for CatalogType.SEARCH, otherwise the no-image drawable,
                    // center-cropped.
                    val image = if (classified.catalogType == CatalogType.SEARCH.takeIf { true }) R.drawable.search_listing else R.drawable.no_image_listing
                    Glide.with(titleView.context)
                        .load(image)
                        .applyScaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(adImageView)
                }

            // The status colour tints both the icon and the label so they always match.
            classified.status?.also {
                val color = ContextCompat.getColor(titleView.context, it.color.adStateColorRes)
                stateIconView.setImageResource(it.icon.getIconRes())
                ImageViewCompat.setImageTintList(stateIconView, ColorStateList.valueOf(color))
                stateView.setTextColor(color)
                stateView.text = it.label
            }
            // Cleared first because a reused holder still holds the option icons of the previous
            // ad.
            optionsLayout.removeAllViews()
            classified.options?.forEach {
                // Options lacking an icon or a resolvable colour are skipped rather than drawn.
                val icon = it.icon ?: return@forEach
                val color = it.color?.adStateColorRes?.let { ContextCompat.getColor(titleView.context, it)
                } ?: return@forEach
                AppCompatImageView(titleView.context).apply {
                    setImageResource(icon.myAdsIcon)
                    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
                    // Icons are 18dp square; the 10dp start margin is added only when
                    // optionsLayout already has a child, so the first icon sits flush and later
                    // ones are spaced.
                    val width = DimensionUtils.dpToPx(titleView.context, 18f).toInt()
                    val height = DimensionUtils.dpToPx(titleView.context, 18f).toInt()
                    val marginStart = DimensionUtils.dpToPx(titleView.context, 10f).toInt()
                    val params = LinearLayout.LayoutParams(width, height).apply {
                        if (optionsLayout.childCount != 0) {
                            setMargins(marginStart, 0, 0, 0)
                        }
                    }
                    layoutParams = params
                    optionsLayout.addView(this)
                }
            }

            listener?.also { clickListener ->
                itemView.setOnClickListener {
                    // The position captured at bind time must still match; if the row has moved,
                    // the click is ignored until the row is bound again.
                    if (adapterPosition == position) clickListener.onClassifiedClick(classified)
                }
                checkboxView.setOnClickListener {
                    // Passes the selection state as it was at bind time, so the listener receives
                    // the state before the tap.
                    if (adapterPosition == position) clickListener.onCheckboxChanged(classified, position, selected)
                }
            } ?: run {
                // Clearing removes listeners from an earlier bind, so a holder bound without a
                // listener does not forward clicks for a previous ad.
                itemView.setOnClickListener(null)
                checkboxView.setOnClickListener(null)
            }
        }
    }
}
