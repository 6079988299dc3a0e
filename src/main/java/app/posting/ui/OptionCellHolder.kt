/*
 * Sealed family of RecyclerView view holders for the rows of an ad-options list: selectable
 * insertion options, deactivation prompts, titles, buttons, labels, info banners and purchasable
 * option cards. Each holder looks up or receives its child views once when constructed and exposes
 * a bind method that rewrites every view state it touches. Holders are recycled, so each bind
 * resets or replaces listeners and visibility. Click events leave through the supplied listener
 * interfaces or lambda, never through shared state; binding a null listener detaches the previous
 * handlers.
 */
package app.posting.ui

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.TextView.BufferType
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import buttons.ButtonStyle
import app.binding.BuyOptionCellBinding
import app.classifieds.state.FilterDescriptor.MultiSelectFilter
import app.classifieds.state.FilterDescriptor.SliderItem
import app.codes.FieldCode
import app.result.MessageResult
import com.mbdiffusion.truckscorner.R.id as TrackerViewId
import com.bumptech.glide.RequestManager
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionToDisable
import eu.fenrifen.uicomponents.button.MBDButtonComponent
import eu.fenrifen.uicomponents.infobanner.MBDInfoBannerComponent
import app.root.AppContainer

/**
 * Sealing the hierarchy lets code that switches on a holder's type be checked for completeness by
 * the compiler.
 */
sealed class OptionCellHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    class InsertionOptionViewHolder(view: View) : OptionCellHolder(view) {
        companion object {
            /**
             * Layout resource paired with this holder type; the matching layouts for the other
             * holders are exposed the same way.
             */
            val layoutId = R.layout.insertion_option_cell
        }

        private val constraintLayout = itemView.findViewById<ConstraintLayout>(R.id.constraint_layout)
        private val checkboxIv = itemView.findViewById<ImageView>(R.id.checkbox_iv)
        private val iconIv = itemView.findViewById<ImageView>(R.id.icon_iv)
        private val editOptionIv = itemView.findViewById<ImageView>(R.id.edit_option_iv)
        private val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
        private val priceTextView = itemView.findViewById<TextView>(R.id.text_price_tv)
        private val messageTextView = itemView.findViewById<TextView>(R.id.text_message_tv)

        /**
         * The three possible states are enabled-and-selected, enabled-and-unselected, and
         * disabled, where disabled wins whatever isOptionSelected says. The caller supplies
         * position and the selection flag, and both are captured in the click lambdas, so the
         * holder must be rebound whenever either changes.
         */
        fun bind(option: ModelOption, position: Int, listener: EditOptionsCallbacks?, isOptionSelected:Boolean,isOptionEnabled:Boolean,cellMessage:String?) {
            if (isOptionEnabled) {
                if (isOptionSelected) {
                    constraintLayout.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.insertion_option_background_selected
                    )
                    checkboxIv.setImageResource(R.drawable.ic_insertion_options_marked)
                    editOptionIv.visibility = View.VISIBLE
                } else {
                    constraintLayout.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.insertion_option_background_unselected
                    )
                    checkboxIv.setImageResource(R.drawable.ic_insertion_options_unmarked)
                    editOptionIv.visibility = View.GONE
                }

                // Prefers the start price label and falls back to the option's subtitle when that
                // label is null.
                priceTextView.text = option.startPriceLabel ?: option.subTitle
                priceTextView.visibility = View.VISIBLE
                
                messageTextView.text = cellMessage
                // Hides the message row when cellMessage is null, empty or whitespace, so no blank
                // gap is left.
                messageTextView.isVisible = !messageTextView.text.isNullOrBlank()
            } else {
                constraintLayout.background = ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.insertion_option_background_unselected
                )
                checkboxIv.setImageResource(R.drawable.ic_insertion_options_locked)
                editOptionIv.visibility = View.GONE

                // A disabled option shows its noPriceLabel and falls back to cellMessage only when
                // that label is null.
                messageTextView.text = option.noPriceLabel ?: cellMessage
                messageTextView.isVisible = !messageTextView.text.isNullOrBlank()

                // INVISIBLE rather than GONE keeps the price slot's space, so the row layout does
                // not shift between enabled and disabled cells.
                priceTextView.visibility = View.INVISIBLE
            }

            option.picto?.let {
                iconIv.setImageResource(it.myAdsIcon)
                iconIv.visibility = View.VISIBLE
            } ?: run {
                // Keeps the icon slot's space when the option has no picto, so titles stay aligned
                // across rows.
                iconIv.visibility = View.INVISIBLE
            }

            titleTextView.text = option.title

            listener?.let {
                // The enabled check sits inside the handler because listeners are attached even
                // for disabled options; taps on them are swallowed rather than forwarded.
                val defaultClickListener = View.OnClickListener {
                    if (isOptionEnabled) {
                        listener.onOptionSelected(option, position, isOptionSelected)
                    }
                }

                // A selected row ignores taps on its body, but the checkbox still fires with
                // isOptionSelected = true. For example, tapping the checkbox of the selected
                // option at position 3 calls onOptionSelected(option, 3, true), which leaves it to
                // the listener to treat that as a deselect.
                if (isOptionSelected) {
                    itemView.setOnClickListener(null)
                } else {
                    itemView.setOnClickListener(defaultClickListener)
                }

                checkboxIv.setOnClickListener(defaultClickListener)

                editOptionIv.setOnClickListener{
                    if (isOptionEnabled) {
                        listener.onOptionEdit(option, position)
                    }
                }
            } ?: run {
                checkboxIv.setOnClickListener(null)
                itemView.setOnClickListener(null)
                editOptionIv.setOnClickListener(null)
            }
        }
    }

    class DeactivationOptionViewHolder(view: View) : OptionCellHolder(view) {
        companion object {
            val layoutId = R.layout.deactivation_option_cell
        }

        private val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
        private val descriptionTextView = itemView.findViewById<TextView>(R.id.descriptionTextView)
        private val deactivationButton = itemView.findViewById<Button>(R.id.deactivationButton)

        fun bind(optionToDisable: ModelOptionToDisable, position: Int, listener: DeactivationListener?) {
            titleTextView.text = optionToDisable.title
            descriptionTextView.text = optionToDisable.description
            // The button label comes from the translation repository through a field code rather
            // than from the option.
            deactivationButton.text = AppContainer.instance.translationRepository.translate(FieldCode.Code1153.code)

            listener?.let {
                deactivationButton.setOnClickListener {
                    // Compares the adapter's current position with the one captured at bind time.
                    // If the row has moved or been removed, bindingAdapterPosition is different or
                    // NO_POSITION, and the stale tap is dropped.
                    if (bindingAdapterPosition == position) {
                        listener.onDeactivate(position)
                    }
                }
            } ?: run {
                deactivationButton.setOnClickListener(null)
            }
        }
    }

    class AdTitleViewHolder(view: View) : OptionCellHolder(view) {
        companion object {
            val layoutId = R.layout.ad_options_title_cell
        }

        private val titleTextView = itemView.findViewById<TextView>(R.id.title_text_view)
        private val explanationTextView = itemView.findViewById<TextView>(R.id.explanation_text_view)
        private val creditsTextView = itemView.findViewById<TextView>(R.id.credits_text_view)

        /**
         * Only the title's visibility depends on its value; explanation and credits follow
         * showDetails alone, so they are shown even when null if showDetails is true.
         */
        fun bind(title: String?, showDetails: Boolean = false, explanation: String? = null, credits: String? = null) {
            titleTextView.text = title
            explanationTextView.text = explanation
            creditsTextView.text = credits

            titleTextView.visibility = if (title != null) View.VISIBLE else View.GONE
            explanationTextView.visibility = if (showDetails) View.VISIBLE else View.GONE
            creditsTextView.visibility = if (showDetails) View.VISIBLE else View.GONE
        }

    }

    class AdButtonViewHolder(view: View) : OptionCellHolder(view) {
        companion object {
            val layoutId = R.layout.ad_options_button_cell
        }

        private val button = itemView.findViewById<MBDButtonComponent>(R.id.button)

        /**
         * The given id, not the position, is what reaches listener.onClick, so callers tell
         * buttons apart by id.
         */
        fun bind(id: String, uiModel: ButtonStyle, position: Int, listener: ButtonClickListener?) {

            button.bindModel(uiModel)

            listener?.let {
                button.setOnClickListener {
                    listener.onClick(id)
                }
            } ?: run {
                button.setOnClickListener(null)
            }

        }

    }

    class AdBoxedLabelViewHolder(view: View) : OptionCellHolder(view) {
        companion object {
            val layoutId = R.layout.ad_options_boxed_label_cell
        }

        private val label = itemView.findViewById<TextView>(TrackerViewId.text)

        fun bind(text: String) {

            label.text = text

        }

    }

    /**
     * Wraps the plain text in a MessageResult because the banner component binds that type rather
     * than a string.
     */
    class AdInfoBannerViewHolder(view: View) : OptionCellHolder(view) {
        companion object {
            val layoutId = R.layout.ad_options_info_banner_cell
        }

        private val infoBanner = itemView.findViewById<MBDInfoBannerComponent>(R.id.info_banner)

        fun bind(text: String) {
            infoBanner.bind(MessageResult(text))
        }

    }

    class AdLabelViewHolder(view: View) : OptionCellHolder(view) {
        companion object {
            val layoutId = R.layout.ad_options_label_cell
        }

        private val label = itemView.findViewById<TextView>(TrackerViewId.text)
        private val topDivider = itemView.findViewById<View>(R.id.label_top_divider)

        /**
         * Reuses slider fields as styling: maxValue is the line-spacing multiplier, minValue the
         * text size in scaled pixels, and checked controls whether the top divider is visible.
         */
        fun bind(model: SliderItem) {

            label.text = model.text
            label.setLineSpacing(0f, model.maxValue)
            label.textSize = model.minValue
            topDivider.visibility = if (model.checked) View.VISIBLE else View.GONE

        }

    }


    /**
     * Both span objects are created once per holder and moved on each bind, since setting an
     * existing span on a builder relocates it instead of adding a copy.
     */
    class BuyOptionViewHolder(private val binding: BuyOptionCellBinding) : OptionCellHolder(binding.root) {
        private val superscriptSpan = SuperscriptSpan()
        private val absoluteSizeSpan = AbsoluteSizeSpan(10, true)

        /**
         * Installing the factory before setting a SPANNABLE buffer makes TextView keep the builder
         * it is given, so bind can later cast subTitle.text back to SpannableStringBuilder and
         * reuse it.
         */
        init {
            binding.subTitle.setSpannableFactory(SpannableFactory())
            binding.subTitle.setText(SpannableStringBuilder(), BufferType.SPANNABLE)
        }


        /**
         * Binds a purchasable option card from its filter model, loading images through the given
         * Glide RequestManager and forwarding selection changes from the items container through
         * onSelect.
         */
        fun bind(
            model: MultiSelectFilter,
            imageLoader: RequestManager,
            onSelect: (OptionSelection) -> Unit
        ) {
            val modelOption = model.option

            // Stores the option id as the root view's tag.
            binding.root.tag = modelOption.id

            binding.title.text = modelOption.title
            binding.description.text = modelOption.description
            binding.description.isVisible = !modelOption.description.isNullOrBlank()

            val recommendedLabel = modelOption.recommendedLabel
            val isRecommended = !recommendedLabel.isNullOrBlank()
            binding.recommendedText.text = recommendedLabel
            binding.recommendedText.isVisible = isRecommended

            // falls back to a default drawable when the option has no picto
            imageLoader.load(modelOption.picto?.myAdsIcon ?: 2131165560)
                .into(binding.picto)

            imageLoader.load(model.level)
                .into(binding.gifImageView)

            // Recommended options, meaning a non-blank recommendedLabel, get their own background
            // drawable.
            val backgroundRes = if (isRecommended) {
                R.drawable.buy_options_recommended_background
            } else {
                R.drawable.buy_options_background
            }
            // The notice is hidden for null or blank free text and bound only when there is text
            // to show.
            binding.dependencyNotice.isVisible = model.freeText.orEmpty().isNotBlank()
            model.freeText.takeUnless { it.isNullOrBlank() }?.let {
                binding.dependencyNotice.bind(MessageResult(it))
            }
            // When flag is false the items area is drawn at half opacity; only its look changes
            // here.
            binding.itemsContainer.alpha = if (model.flag) 1f else 0.5f
            binding.root.setBackgroundResource(backgroundRes)

            val subTitle = modelOption.subTitle
            val subTitleInfoLabel = modelOption.crossReferenceLabel
            binding.subTitle.isVisible = !subTitle.isNullOrBlank()
            // clear() also removes the spans from the previous bind, so stale superscript ranges
            // never carry over.
            val sb = (binding.subTitle.text as SpannableStringBuilder).apply { clear() }

            // Example: subtitle "From 10" (length 7) and label "*" give text "From 10*", with both
            // spans covering 7 to 8, so only the label is raised and drawn at 10 dp.
            if (subTitle != null && subTitleInfoLabel != null) {
                sb.insert(0, subTitle + subTitleInfoLabel)
                sb.setSpan(superscriptSpan, subTitle.length, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.setSpan(absoluteSizeSpan, subTitle.length, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.subTitle.setText(sb)
            } else {
                // setText without a buffer type reuses the SPANNABLE type, so the factory wraps
                // the string in a new SpannableStringBuilder and the cast on the next bind still
                // holds.
                binding.subTitle.text = subTitle
            }

            // Only the first property and the first item are read. A price list counts as present
            // when that property's values are non-null.
            val modelOptionProperty = modelOption.properties?.firstOrNull()
            val hasPriceList = modelOptionProperty?.values != null
            val modelOptionItem = modelOption.items?.firstOrNull()

            binding.itemsTitleContainer.isGone = !hasPriceList

            // Item title and cost are copied only while the title row is visible and a first item
            // exists; the items container is bound whenever the item list is non-null.
            if (modelOption.items != null) {
                if (binding.itemsTitleContainer.isVisible &&
                    modelOptionItem != null) {
                    binding.itemsTitle.text = modelOptionItem.title
                    binding.itemsPrice.text = modelOptionItem.cost
                }

                binding.itemsContainer.bind2(model, onSelect)
            }
        }

        /**
         * Returns text that is already Spannable as it is instead of copying it, and wraps
         * anything else, with null becoming an empty builder.
         */
        private class SpannableFactory : Spannable.Factory() {
            override fun newSpannable(source: CharSequence?) =
                source as? Spannable ?: SpannableStringBuilder(source ?: "")
        }
    }
}
