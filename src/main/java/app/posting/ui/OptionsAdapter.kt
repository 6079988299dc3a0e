/*
 * Turns a list of FilterDescriptor entries into RecyclerView rows, one row per descriptor in list
 * order. getItemViewType reports each descriptor's typeCode; onCreateViewHolder inflates the
 * OptionCellHolder subclass for that code, and onBindViewHolder casts the descriptor and the
 * holder back to the pair that code expects before binding them. The three click listeners and the
 * selection state are assigned from outside through the weak() delegate and are read while rows
 * are bound. Codes 0, 1 and 3 share AdTitleViewHolder but bind different descriptor subtypes.
 */
package app.posting.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.BuyOptionCellBinding
import app.posting.ui.OptionCellHolder.AdBoxedLabelViewHolder
import app.posting.ui.OptionCellHolder.AdButtonViewHolder
import app.posting.ui.OptionCellHolder.AdInfoBannerViewHolder
import app.posting.ui.OptionCellHolder.AdLabelViewHolder
import app.posting.ui.OptionCellHolder.AdTitleViewHolder
import app.posting.ui.OptionCellHolder.BuyOptionViewHolder
import app.posting.ui.OptionCellHolder.DeactivationOptionViewHolder
import app.posting.ui.OptionCellHolder.InsertionOptionViewHolder
import app.classifieds.state.FilterDescriptor
import app.support2.weak
import com.bumptech.glide.RequestManager

/**
 * The adapter never changes descriptors itself; the row count and each row's type come straight
 * from that list.
 */
class OptionsAdapter(val descriptors: List<FilterDescriptor>,
                     private val imageLoader: RequestManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Handed to code 4 rows when they are bound, and read by code 9 rows each time an option is
     * picked; while it is null, a code 9 pick goes nowhere.
     */
    var activationOptionsClickListener: ActivationOptionsClickListener? by weak()

    var deactivationOptionsClickListener: DeactivationOptionsClickListener? by weak()

    /**
     * Asked, for each code 4 row, whether that row's option is selected; while it is null, every
     * such row binds as unselected.
     */
    var optionSelectionState: InsertionOptionSelectionState? by weak()

    var buttonClickListener: ButtonOptionsClickListener? by weak()

    override fun getItemCount(): Int = descriptors.count()

    /**
     * The typeCode must be 0 to 9, because onCreateViewHolder throws IllegalArgumentException for
     * any other value.
     */
    override fun getItemViewType(position: Int): Int = descriptors[position].typeCode

    /**
     * Binds the descriptor at the given position to its view holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val descriptor = descriptors[position]
        // Each branch casts both the descriptor and the holder, so a descriptor whose typeCode
        // does not fit its subtype throws ClassCastException here. Unknown codes reach the empty
        // else only in theory, since onCreateViewHolder has already rejected them.
        when (holder.getItemViewType()) {
            0 -> {
                val valueDescriptor = descriptor as FilterDescriptor.TextValue
                (holder as AdTitleViewHolder).bind(title = valueDescriptor.text)
            }
            1 -> {
                val valueDescriptor = descriptor as FilterDescriptor.TextInput
                (holder as AdTitleViewHolder).bind(title = valueDescriptor.text)
            }

            2 -> {
                // selectionId is the row's adapter position, not an identifier taken from the
                // descriptor, so it changes whenever rows before it are added or removed.
                val valueDescriptor = descriptor as FilterDescriptor.DisableOptions
                (holder as DeactivationOptionViewHolder).bind(
                    model = valueDescriptor.classifiedsToDisable,
                    selectionId = position,
                    listener = deactivationOptionsClickListener
                )
            }

            3 -> {
                // A toggle row reuses the title holder and passes key, enabled state, value and
                // label in that positional order.
                val valueDescriptor = descriptor as FilterDescriptor.TextToggle
                (holder as AdTitleViewHolder).bind(
                    valueDescriptor.key,
                    valueDescriptor.enabled,
                    valueDescriptor.value,
                    valueDescriptor.label
                )
            }

            4 -> {
                // A null option.enabled counts as enabled. For example, an option with enabled =
                // null and no selection state binds with selected = false and enabled = true.
                val valueDescriptor = descriptor as FilterDescriptor.OptionValue
                (holder as InsertionOptionViewHolder).bind(
                    model = valueDescriptor.option,
                    selectionId = position,
                    listener = activationOptionsClickListener,
                    selected = optionSelectionState?.isSelected(valueDescriptor.option) ?: false,
                    enabled = valueDescriptor.option.enabled ?: true,
                    description = valueDescriptor.description
                )
            }

            5 -> {
                // The listener is passed as it stands at bind time, so a buttonClickListener
                // assigned later reaches only rows bound after that.
                val uiModelItem = descriptor as FilterDescriptor.UiModelItem
                (holder as AdButtonViewHolder).bind(
                    uiModelItem.id,
                    uiModelItem.uiModel,
                    position,
                    buttonClickListener
                )
            }

            6 -> {
                val checkboxItem = descriptor as FilterDescriptor.CheckboxItem
                (holder as AdBoxedLabelViewHolder).bind(checkboxItem.text)
            }

            7 -> {
                val radioItem = descriptor as FilterDescriptor.RadioItem
                (holder as AdInfoBannerViewHolder).bind(radioItem.text)
            }

            8 -> {
                val sliderItem = descriptor as FilterDescriptor.SliderItem
                (holder as AdLabelViewHolder).bind(sliderItem)
            }

            9 -> {
                // The lambda reads activationOptionsClickListener when an option is picked rather
                // than when the row is bound, so a listener set or cleared later still takes
                // effect on rows already shown.
                val adOptionItem = descriptor as FilterDescriptor.MultiSelectFilter
                (holder as BuyOptionViewHolder).bind(adOptionItem, imageLoader) {
                    this.activationOptionsClickListener?.onOptionSelected(adOptionItem.option, it)
                }
            }

            else -> {}
        }
    }

    /**
     * Creates the view holder for the given view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Codes 0, 1 and 3 inflate the same layoutId, so RecyclerView keeps separate recycling
            // pools for views that look alike.
            0 -> {
                AdTitleViewHolder(
                    layoutInflater.inflate(
                        AdTitleViewHolder.layoutId,
                        parent,
                        false
                    )
                )
            }
            1 -> {
                AdTitleViewHolder(
                    layoutInflater.inflate(
                        AdTitleViewHolder.layoutId,
                        parent,
                        false
                    )
                )
            }
            2 -> {
                DeactivationOptionViewHolder(
                    layoutInflater.inflate(
                        DeactivationOptionViewHolder.layoutId,
                        parent,
                        false
                    )
                )
            }

            3 -> {
                AdTitleViewHolder(
                    layoutInflater.inflate(
                        AdTitleViewHolder.layoutId,
                        parent,
                        false
                    )
                )
            }

            4 -> {
                InsertionOptionViewHolder(
                    layoutInflater.inflate(
                        InsertionOptionViewHolder.layoutId,
                        parent,
                        false
                    )
                )
            }
            5 -> {
                AdButtonViewHolder(
                    layoutInflater.inflate(
                        AdButtonViewHolder.layoutId,
                        parent,
                        false
                    )
                )
            }

            6 -> {
                AdBoxedLabelViewHolder(
                    layoutInflater.inflate(
                        AdBoxedLabelViewHolder.layoutId,
                        parent,
                        false
                    )
                )
            }
            7 -> {
                AdInfoBannerViewHolder(
                    layoutInflater.inflate(
                        AdInfoBannerViewHolder.layoutId,
                        parent,
                        false
                    )
                )
            }
            8 -> {
                AdLabelViewHolder(
                    layoutInflater.inflate(
                        AdLabelViewHolder.layoutId,
                        parent,
                        false
                    )
                )
            }

            9 -> {
                // This is the only type built from a generated binding; every other branch
                // inflates the holder's layoutId without attaching it to the parent and passes the
                // raw view in.
                BuyOptionViewHolder(BuyOptionCellBinding.inflate(layoutInflater, parent, false))
            }

            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }
}
