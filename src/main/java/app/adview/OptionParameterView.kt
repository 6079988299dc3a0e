/*
 * A single-choice list for one option. The owner sets the key, value and listener through
 * OptionControl. reset rebuilds one OptionItemView per choice of the key and marks the row whose
 * id matches the current IntValue. A click on another row clears the old one, stores the new id as
 * an IntValue and notifies the listener. selectedItemId and selectedPosition tie the stored value
 * to the child index of the selected row.
 */
package app.adview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.OptionBooleanViewBinding
import app.option.OptionControl
import app.option.OptionChangeListener as OptionParameterViewListener
import app.option.OptionProperty
import app.option.OptionValue
import app.parameter.OptionItem
import app.support2.weak
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemsParameter
import ui.helpers.toPixels

/**
 * Option parameter with selectable options.
 */
class OptionParameterView(context: Context)
  : ConstraintLayout(context), OptionControl, OptionSelectionListener {
  private var _binding: OptionBooleanViewBinding?
  private var value: OptionValue? = null
  private var key: OptionProperty? = null
  // OptionControl is a Java interface: its accessors are implemented over the private fields.
  override fun getKey(): OptionProperty? = key
  override fun setKey(key: OptionProperty?) { this.key = key }
  override fun setValue(value: OptionValue?) { this.value = value }
  override fun setListener(listener: OptionParameterViewListener?) { this.listener = listener }
  private var optionParameterListener by weak<OptionParameterViewListener>()
  @set:JvmName("assignListener") private var listener: OptionParameterViewListener?
    get() = optionParameterListener
    set(value) {
      optionParameterListener = value
    }

  init {
    _binding = OptionBooleanViewBinding.inflate(LayoutInflater.from(context), this)
    initLayout()
  }

  private val binding: OptionBooleanViewBinding
    get() = _binding!!

  /** Creates a new option item view from the given option item. */
  private fun createItemView(position: Int, option: OptionItem): OptionItemView {
    val itemView = OptionItemView(context)
    // set margin top
    val mlp = itemView.layoutParams as MarginLayoutParams
    mlp.setMargins(0, (context.toPixels(if (position == 0) 0f else 30f)).toInt(), 0, 0)
    itemView.layoutParams = mlp
    // When several choices share the selected id, the last match sets selectedPosition, though
    // each matching row shows the selected icon.
    val selected = (selectedItemId == option.itemId)
    if (selected) {
      selectedPosition = position
    }
    itemView.bind(option, selected, position, this)
    return itemView
  }

  /**
   * Taken from the current value in reset; -1 when there is none.
   */
  private var selectedItemId = -1

  /** Initializes the layout. */
  fun initLayout() {
    layoutParams = LayoutParams(
      /* width = */ ViewGroup.LayoutParams.MATCH_PARENT,
      /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT
    )
  }

  override fun reset() {
    // The asterisk shows only for hidden keys that are not ModelOptionItemsParameter.
    binding.asteriskText.visibility =
      if (key?.isHidden == true && key !is ModelOptionItemsParameter) View.VISIBLE else View.GONE
    val textView = binding.titleText
    val name = key?.key
    if (name == null) {
      textView.visibility = View.GONE
    } else {
      textView.text = name
      textView.visibility = View.VISIBLE
    }
    // A null value or any value other than IntValue gives -1, so no row starts selected unless a
    // choice has id -1.
    val value = (value as? OptionValue.IntValue)
    selectedItemId = value?.value ?: -1
    // Cleared before rebuilding; createItemView sets it again when a row matches.
    selectedPosition = -1
    // Removing every row first keeps child indexes equal to choice positions, which
    // onOptionSelected relies on when it looks up the old row.
    binding.itemsLayout.removeAllViews()
    key?.choices?.forEachIndexed { index, option ->
      binding.itemsLayout.addView(createItemView(index, option))
    }
  }

  /**
   * Child index of the selected row, or -1 when none is selected.
   */
  private var selectedPosition = -1

  override fun onOptionSelected(position: Int, option: OptionItem) {
    // A click on the row already selected does nothing. With selectedPosition -1, getChildAt
    // returns null and the cast skips the clearing step.
    if (selectedPosition != position) {
      // 1) Find the current selected view by its selected position and set unselected.
      val selectedView = binding.itemsLayout.getChildAt(this.selectedPosition)
      (selectedView as? OptionItemView)?.setUnselected()
      // 2) Update the selected position and update the option value accordingly.
      this.selectedPosition = position
      value = OptionValue.IntValue(option.itemId)
      val key = this.key
      val value = this.value
      // value was just assigned, so only a missing key throws here.
      if (key == null || value == null) {
        throw IllegalStateException("Key is null")
      }
      listener?.onOptionValueChanged(key, value)
    }
  }

  /**
   * Enabling or disabling has no effect on this parameter.
   */
  override fun setEnabled(isEnabled: Boolean) {
  }
}
