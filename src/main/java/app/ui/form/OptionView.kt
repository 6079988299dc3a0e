/*
 * One row of an option list, showing an icon and the option label. bind() picks the icon from the
 * selection mode, the position and the checked state. It also registers a click handler that marks
 * this row checked and reports it to the listener.
 */
package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.IconTitleItemBinding
import app.parameter.OptionItem
import resources.ColorResources

class OptionView : ConstraintLayout {

    private val binding = IconTitleItemBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : super(context) {
        init()
    }

    fun init() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    fun bind(option: OptionItem, isChecked: Boolean, position: Int, listener: OptionListener) {
        binding.title.text = option.itemLabel

        // Order matters here: in single-select mode, row 0 gets the highlighted icon even when it
        // is checked, for example when position is 0 and isChecked is false.
        val checkboxResId = when {
            listener.isSingleSelect && position == 0 -> ColorResources.highlightedIcon
            isChecked -> ColorResources.checkedIcon
            else -> ColorResources.uncheckedIcon
        }
        binding.icon.setImageResource(checkboxResId)

        // The icon turns checked before the listener runs. Other rows change only if the caller
        // calls their setUnselected().
        setOnClickListener {
            binding.icon.setImageResource(ColorResources.checkedIcon)
            listener.onOptionClick(position, option)
        }
    }

    fun setUnselected() {
        binding.icon.setImageResource(ColorResources.uncheckedIcon)
    }
}
