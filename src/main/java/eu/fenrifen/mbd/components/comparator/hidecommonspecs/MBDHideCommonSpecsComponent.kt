/*
 * Shows a white row with a text label and a checkbox image, filled from a FlaggedText model. The
 * constructor binds an empty model with no listener, so tapping does nothing until a caller calls
 * bind. A tap never changes the checkbox by itself; it only reports the click. The caller must
 * call setChecked or bind again to show the new state.
 */
package eu.fenrifen.mbd.components.comparator.hidecommonspecs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.HideCommonSpecsBinding
import com.mbdiffusion.truckscorner.R
import app.text.FlaggedText
import app.text.HideCommonSpecsClickListener

class MBDHideCommonSpecsComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding: HideCommonSpecsBinding = HideCommonSpecsBinding.inflate(LayoutInflater.from(context), this)

    var text: String
        get() = binding.hideCommonSpecsText.text.toString()
        /**
         * The setter is private, so only bind can change the label.
         */
        private set(value) {
            binding.hideCommonSpecsText.setText(value)
        }

    init {
        setup(FlaggedText.createEmpty())
    }

    private fun setup(uiModel: FlaggedText) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        bind(uiModel, null)
    }

    fun setChecked(checked: Boolean) {
        binding.hideCommonSpecsCheckbox.setImageResource(if (checked) R.drawable.checkbox_checked else R.drawable.checkbox_unchecked)
    }

    fun bind(uiModel: FlaggedText, listener: HideCommonSpecsClickListener?) {
        text = uiModel.text
        setChecked(uiModel.flag)
        // Each bind replaces the previous click handler. A null listener makes the tap a no-op.
        binding.hideCommonSpecsCheckbox.setOnClickListener {
            listener?.onClick()
        }
    }

}
