/*
 * One selectable row inside OptionParameterView. bind sets the label and the selected or
 * deselected icon. A click marks the row selected and reports its position and option to the
 * listener, and the parent clears the row selected before through setUnselected.
 */
package app.adview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.OptionBooleanItemBinding
import app.parameter.OptionItem
import com.mbdiffusion.truckscorner.R

/**
 * A view that shows a single option of an OptionParameterView.
 */
class OptionItemView(context: Context) : ConstraintLayout(context) {
  private var _binding: OptionBooleanItemBinding?

  init {
    _binding = OptionBooleanItemBinding.inflate(LayoutInflater.from(context), this)
    // ConstraintLayout params extend MarginLayoutParams, which lets OptionParameterView cast them
    // to set a top margin.
    applyLayoutParams()
  }

  private fun applyLayoutParams() {
    layoutParams = LayoutParams(
      /* width = */ ViewGroup.LayoutParams.MATCH_PARENT,
      /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT
    )
  }

  private val binding: OptionBooleanItemBinding
    get() = _binding!!

  /**
   * Binds the given option to this view and notifies the listener when the item is clicked.
   */
  fun bind(option: OptionItem,
           selected: Boolean,
           position: Int,
           listener: OptionSelectionListener) {
    binding.titleText.text = option.itemLabel
    if (selected) {
      binding.selectedIcon.setImageResource(R.drawable.ic_option_selected)
    } else {
      binding.selectedIcon.setImageResource(R.drawable.ic_option_desselected)
    }
    // Replaces any earlier click listener, so rebinding does not stack handlers. The icon switches
    // before the listener is told.
    setOnClickListener {
      binding.selectedIcon.setImageResource(R.drawable.ic_option_selected)
      listener.onOptionSelected(position, option)
    }
  }

  /**
   * Called by the parent on the row that was selected before.
   */
  fun setUnselected() {
    binding.selectedIcon.setImageResource(R.drawable.ic_option_desselected)
  }
}
