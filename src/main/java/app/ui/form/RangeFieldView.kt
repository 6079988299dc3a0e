/*
 * The row itself is the one TextWatcher on both inputs, tying them to value. render works the
 * other way, setting the inputs, hints, clear label state and title from value. Warnings are shown
 * in fourthLabel.
 */
package app.ui.form

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.DoubleEditInfoBinding
import app.codes.FieldCode
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppRegistry
import ui.helpers.setTextSilently

/**
 * Form row for a decimal range: any edit of either bound rebuilds the min/max value from both and
 * hands it to the listener; the clear label resets the row.
 */
class RangeFieldView(context: Context) : ConstraintLayout(context), FormField, TextWatcher {
    private val binding = DoubleEditInfoBinding.inflate(LayoutInflater.from(context), this)
    override var listener: FieldListener? = null
    override var key: Parameter? = null
    override var value: FieldValue? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Translated once at construction; the label text is not refreshed later.
        binding.secondLabel.text = AppRegistry.instance.repos.translation.translate(FieldCode.ClearButton.code)
        // Clearing leaves the inputs' text alone; they change only when render runs with the new
        // value.
        binding.secondLabel.setOnClickListener { key?.let { listener?.onReset(it) } }
        // The number class with the decimal flag but not the signed flag, so input takes digits
        // and a point but no minus sign.
        val decimal = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        binding.etRangeMinValue.inputType = decimal
        binding.etRangeMaxValue.inputType = decimal
        binding.etRangeMinValue.addTextChangedListener(this)
        binding.etRangeMaxValue.addTextChangedListener(this)
    }

    override fun afterTextChanged(s: Editable?) {
        val minText = binding.etRangeMinValue.text.toString()
        val maxText = binding.etRangeMaxValue.text.toString()
        // Empty or unparsable text gives a null bound, and the raw text is kept as well; for
        // example, min "10" and max "" give bounds 10.0 and null.
        val range = FieldValue.FloatRangeValue(minText.toFloatOrNull(), maxText.toFloatOrNull(), minText, maxText)
        // value is set before the listener is told, so a listener that reads the row sees the new
        // range.
        value = range
        binding.secondLabel.isEnabled = range.hasContent()
        key?.let { listener?.onValueChanged(it, range) }
    }

    override fun render() {
        binding.etRangeMinValue.hint = AppRegistry.instance.repos.translation.translate(FieldCode.Code2865.code)
        binding.etRangeMaxValue.hint = AppRegistry.instance.repos.translation.translate(FieldCode.Code2866.code)
        val range = value as? FieldValue.FloatRangeValue
        // setTextSilently is given this watcher; a plain setText would fire afterTextChanged and
        // report the value straight back.
        binding.etRangeMinValue.setTextSilently(this, range?.minText ?: "")
        binding.etRangeMaxValue.setTextSilently(this, range?.maxText ?: "")
        // A null value leaves the clear label disabled.
        binding.secondLabel.isEnabled = value?.hasContent() == true
        key?.title?.let { binding.thirdLabel.text = it }
    }

    override fun showWarning(warning: String) {
        binding.fourthLabel.text = warning
        binding.fourthLabel.visibility = VISIBLE
    }

    override fun clearWarning() {
        // INVISIBLE keeps the label's space, so the row's height does not change.
        binding.fourthLabel.visibility = INVISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
