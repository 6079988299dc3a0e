/*
 * Draws a checkbox row by inflating the checkbox component into itself, starting from the empty
 * model. bind sets the text and checked state and installs a click handler. That handler flips the
 * state and reports the new value to the listener. The isChecked setter swaps the box's background
 * between the checked and unchecked drawables.
 */
package app.ui.checkbox

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.CheckboxComponentBinding
import com.mbdiffusion.truckscorner.R

class CheckableItemView(context: Context) : ConstraintLayout(context) {

    private val binding = CheckboxComponentBinding.inflate(LayoutInflater.from(context), this)

    /**
     * This is the backing value for isChecked, which also redraws the box whenever it changes.
     */
    private var checked = false
    var text: String
        get() = binding.textView.text.toString()
        set(value) {
            binding.textView.text = value
        }

    init {
        setup(CheckableItemUiModel.empty())
    }

    private fun setup(uiModel: CheckableItemUiModel) {
        // The row spans the parent's full width and wraps its content in height.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bind(uiModel, listener = null)
    }

    fun bind(uiModel: CheckableItemUiModel, listener: CheckableItemListener?) {
        text = uiModel.text
        isChecked = uiModel.checked
        // Each bind replaces the previous click handler, so only the latest listener is told.
        setOnClickListener {
            isChecked = !isChecked
            // The listener receives the value after the toggle.
            listener?.onCheckedChange(isChecked)
        }
    }

    var isChecked: Boolean
        get() = checked
        set(value) {
            checked = value
            binding.checkboxImageView.background = ContextCompat.getDrawable(context, if (value) R.drawable.green_check else R.drawable.checkbox_unchecked)
        }

}
