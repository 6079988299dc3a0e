/*
 * Shows a list of option rows in a RecyclerView and binds each row to the holder that matches the
 * row's descriptor subtype. Each descriptor's typeCode is returned as the view type, so one number
 * chooses both the holder built in onCreateViewHolder and the cast branch in onBindViewHolder.
 * ListAdapter runs DiffCallback on each submitted list to find rows that moved or changed. Click
 * handling goes to the three listener properties, which the owner must set before rows are bound.
 */
package app.ads.editions

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.bumptech.glide.RequestManager

import app.binding.BuyOptionCellBinding

import app.posting.ui.ActivationOptionsClickListener
import app.posting.ui.ButtonOptionsClickListener
import app.posting.ui.DeactivationOptionsClickListener
import app.posting.ui.OptionCellHolder
import app.posting.ui.OptionCellHolder.AdBoxedLabelViewHolder
import app.posting.ui.OptionCellHolder.AdButtonViewHolder
import app.posting.ui.OptionCellHolder.AdInfoBannerViewHolder
import app.posting.ui.OptionCellHolder.AdLabelViewHolder
import app.posting.ui.OptionCellHolder.BuyOptionViewHolder
import app.posting.ui.OptionCellHolder.DeactivationOptionViewHolder
import app.posting.ui.OptionCellHolder.InsertionOptionViewHolder
import app.posting.ui.OptionCellHolder.AdTitleViewHolder as TitleViewHolder

import app.classifieds.state.FilterDescriptor as EditionMultipleAdsOptionsDescriptor

import app.support2.weak

/**
 * Adapter handles all the action taken on each ad's option
 */
internal class EditionOptionsAdapter(
  private val imageLoader: RequestManager
) : ListAdapter<EditionMultipleAdsOptionsDescriptor, OptionCellHolder>(DiffCallback()) {

  /**
   * Each listener may be null, so taps are ignored until the owner sets one. Rows for codes 2, 4
   * and 5 are given the listener value at bind time, so a listener set later only reaches rows
   * bound after that.
   */
  var activationOptionsClickListener by weak<ActivationOptionsClickListener>()
  var deactivationOptionsClickListener by weak<DeactivationOptionsClickListener>()
  var buttonClickListener by weak<ButtonOptionsClickListener>()

  /**
   * ListAdapter calls this off the main thread to diff the old and new lists.
   */
  class DiffCallback : DiffUtil.ItemCallback<EditionMultipleAdsOptionsDescriptor>() {

    override fun areItemsTheSame(
      oldItem: EditionMultipleAdsOptionsDescriptor,
      newItem: EditionMultipleAdsOptionsDescriptor
    ): Boolean {
      // Two rows of the same descriptor type count as one item here, even when their contents
      // differ; areContentsTheSame then decides whether the row is rebound.
      return oldItem.isSameType(newItem)
    }

    override fun areContentsTheSame(
      oldItem: EditionMultipleAdsOptionsDescriptor,
      newItem: EditionMultipleAdsOptionsDescriptor
    ): Boolean {
      return oldItem.isSameContent(newItem)
    }
  }

  /**
   * An OptionValue item with typeCode 4, for example, gets an InsertionOptionViewHolder here and
   * the code 4 branch when bound.
   */
  override fun getItemViewType(position: Int): Int {
    return getItem(position).typeCode
  }

  override fun onBindViewHolder(holder: OptionCellHolder, position: Int) {
    val item = getItem(position)
    // Each branch casts both holder and item, so a typeCode that does not match its subtype throws
    // ClassCastException at bind time.
    when (holder.itemViewType) {
      // Codes 0 and 1 bind only the text into a title holder.
      0 -> {
        holder as TitleViewHolder
        item as EditionMultipleAdsOptionsDescriptor.TextValue
        holder.bind(item.text)
      }

      1 -> {
        holder as TitleViewHolder
        item as EditionMultipleAdsOptionsDescriptor.TextInput
        holder.bind(item.text)
      }

      2 -> {
        holder as DeactivationOptionViewHolder
        item as EditionMultipleAdsOptionsDescriptor.DisableOptions
        // The row position goes with the listener so a click can report which row it came from.
        holder.bind(item.classifiedsToDisable, position, deactivationOptionsClickListener)
      }

      3 -> {
        holder as TitleViewHolder
        item as EditionMultipleAdsOptionsDescriptor.TextToggle
        // A toggle row reuses the title holder but passes key, enabled state, value and label.
        holder.bind(item.key, item.enabled, item.value, item.label)
      }

      4 -> {
        holder as InsertionOptionViewHolder
        item as EditionMultipleAdsOptionsDescriptor.OptionValue
        holder.bind(
          item.option,
          position,
          activationOptionsClickListener,
          item.enabled,
          item.selected,
          item.description,
        )
      }

      5 -> {
        holder as AdButtonViewHolder
        item as EditionMultipleAdsOptionsDescriptor.UiModelItem
        holder.bind(item.id, item.uiModel, position, buttonClickListener)
      }

      6 -> {
        holder as AdBoxedLabelViewHolder
        item as EditionMultipleAdsOptionsDescriptor.CheckboxItem
        holder.bind(item.text)
      }

      7 -> {
        holder as AdInfoBannerViewHolder
        item as EditionMultipleAdsOptionsDescriptor.RadioItem
        holder.bind(item.text)
      }

      8 -> {
        holder as AdLabelViewHolder
        item as EditionMultipleAdsOptionsDescriptor.SliderItem
        holder.bind(item)
      }

      9 -> {
        holder as BuyOptionViewHolder
        item as EditionMultipleAdsOptionsDescriptor.MultiSelectFilter
        // This lambda reads activationOptionsClickListener when the change happens, not at bind
        // time, so it uses whichever listener is set at that moment.
        holder.bind(item, imageLoader) {
          activationOptionsClickListener?.onItemChanged(item.option, it)
        }
      }
    }
  }

  /**
   * Inflates without attaching to the parent so that RecyclerView can add the view itself.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionCellHolder {
    val layoutInflater = LayoutInflater.from(parent.context)

    // Codes 0, 1 and 3 all inflate the same title layout, and any code outside 0 to 9 throws
    // IllegalArgumentException.
    return when (viewType) {
      3 -> {
        val view = layoutInflater.inflate(TitleViewHolder.layoutId, parent, false)
        TitleViewHolder(view)
      }
      2 -> {
        val view =
          layoutInflater.inflate(DeactivationOptionViewHolder.layoutId, parent, false)
        DeactivationOptionViewHolder(view)
      }
      4 -> {
        val view =
          layoutInflater.inflate(InsertionOptionViewHolder.layoutId, parent, false)
        InsertionOptionViewHolder(view)
      }
      1 -> {
        val view =
          layoutInflater.inflate(TitleViewHolder.layoutId, parent, false)
        TitleViewHolder(view)
      }
      5 -> {
        val view =
          layoutInflater.inflate(AdButtonViewHolder.layoutId, parent, false)
        AdButtonViewHolder(view)
      }
      0 -> {
        val view = layoutInflater.inflate(TitleViewHolder.layoutId, parent, false)
        TitleViewHolder(view)
      }
      8 -> {
        val view = layoutInflater.inflate(AdLabelViewHolder.layoutId, parent, false)
        AdLabelViewHolder(view)
      }
      6 -> {
        val view = layoutInflater.inflate(AdBoxedLabelViewHolder.layoutId, parent, false)
        AdBoxedLabelViewHolder(view)
      }
      7 -> {
        val view = layoutInflater.inflate(AdInfoBannerViewHolder.layoutId, parent, false)
        AdInfoBannerViewHolder(view)
      }
      9 -> {
        // Code 9 is the only holder built from a generated binding instead of a layoutId.
        val binding = BuyOptionCellBinding.inflate(layoutInflater, parent, false)
        BuyOptionViewHolder(binding)
      }

      else -> throw IllegalArgumentException("Invalid view type: $viewType")
    }
  }
}
