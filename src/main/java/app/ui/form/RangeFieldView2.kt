/*
 * Edits a pair of whole-number bounds in a DoubleEditInfoBinding layout and reports them to a
 * FieldListener as one LongRangeValue. Both text fields use this view as their TextWatcher, so an
 * edit in either one rebuilds the whole range from both texts. render fills the hints, the stored
 * bounds, the title and the helper icon. setupViews runs from init and must come first, because it
 * assigns the two lateinit text fields that render and afterTextChanged use.
 */
package app.ui.form

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bindings.DoubleEditInfoBinding
import app.codes.FieldCode as TranslationCode
import app.info.HelperComponent
import app.info.InfoText
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppRegistry
import ui.helpers.setTextSilently
import app.features.FeatureFlag
import resources.ColorResources

class RangeFieldView2(context: Context) : ConstraintLayout(context), FormField, TextWatcher, HelperComponent {

    private var binding: DoubleEditInfoBinding? = DoubleEditInfoBinding.inflate(LayoutInflater.from(context), this)
    override var key: Parameter? = null
    override var listener: FieldListener? = null
    private lateinit var valueMinTextView: TextView
    private lateinit var valueMaxTextView: TextView
    override var value: FieldValue? = null

    init {
        setupViews()
    }

    private fun hasValidValue(): Boolean = value?.hasContent() == true
    /**
     * Bound to the second label; it sends a null value for the current key and ignores the tap
     * when key is null.
     */
    private fun onEditClicked(v: View) {
        key?.let {
            listener?.onValueChanged(it, null)
        }
    }

    private fun getBinding(): DoubleEditInfoBinding = binding!!

    override fun onResetClicked() {
        key?.let {
            listener?.onReset(it)
        }
    }

    fun setupViews() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val clear = TranslationCode.Code82868.code
        getBinding().secondLabel.text = AppRegistry.instance.repos.translation.translate(clear)
        getBinding().secondLabel.setOnClickListener(this::onEditClicked)
        valueMinTextView = getBinding().etRangeMinValue
        valueMaxTextView = getBinding().etRangeMaxValue
        // TYPE_CLASS_NUMBER without extra flags asks the keyboard for plain digits, with no
        // decimal point and no sign.
        valueMinTextView.inputType = InputType.TYPE_CLASS_NUMBER
        valueMaxTextView.inputType = InputType.TYPE_CLASS_NUMBER
        valueMinTextView.addTextChangedListener(this)
        valueMaxTextView.addTextChangedListener(this)
        // 19 characters is the digit count of Long.MAX_VALUE, 9223372036854775807. A 19-digit text
        // above that still fails toLongOrNull and gives a null bound while its text is kept.
        valueMinTextView.filters = arrayOf(InputFilter.LengthFilter(19))
        valueMaxTextView.filters = arrayOf(InputFilter.LengthFilter(19))
    }

    /**
     * Reads both fields rather than s. For example, min "10" with max empty gives
     * LongRangeValue(10, null, "10", ""). When key is null, error throws IllegalStateException.
     * After that check, key and value are smart-cast to non-null for the listener call.
     */
    override fun afterTextChanged(s: Editable?) {

        val min = getBinding().etRangeMinValue.text.toString().toLongOrNull()
        val max = getBinding().etRangeMaxValue.text.toString().toLongOrNull()
        this.value = FieldValue.LongRangeValue(min, max,
            getBinding().etRangeMinValue.text.toString(),
            getBinding().etRangeMaxValue.text.toString())
        val key = this.key
        val value = this.value
        if (key == null || value == null) {
            error("Key is null")
        }

        getBinding().secondLabel.isEnabled = hasValidValue()
        listener?.onValueChanged(key, value)

    }

    override fun render() {
        // The hints are translated and set again on every render, not once in setupViews.
        getBinding().etRangeMinValue.hint = AppRegistry.instance.repos.translation.translate(TranslationCode.Code2865.code)
        getBinding().etRangeMaxValue.hint = AppRegistry.instance.repos.translation.translate(TranslationCode.Code2866.code)
        getBinding().firstLabel.visibility = if (key?.isVisible == true) View.VISIBLE else View.GONE
        getBinding().secondLabel.isEnabled = hasValidValue()
        // A null value, or a value of any other FieldValue type, empties both fields.
        val value1 = value as? FieldValue.LongRangeValue
        if (value1 != null) {
            valueMinTextView.setTextSilently(this, value1.minText)
            valueMaxTextView.setTextSilently(this, value1.maxText)
        } else {
            valueMinTextView.setTextSilently(this, "")
            valueMaxTextView.setTextSilently(this, "")
        }
        // The bounds above are written even when the key has no title; only the title and the
        // helper icon are skipped then.
        val title = this.key?.title
        if (title == null) {
            return
        }
        val sub = this.key?.subtitle
        val subtitle = if (sub != null) " ($sub)" else ""
        getBinding().thirdLabel.text = "$title $subtitle"
        AppRegistry.instance.run {
            getBinding().infoHelperComponent.setInfo(InfoText(repos.translation.translate(TranslationCode.Code28979.code)))
            getBinding().infoHelperComponent.setListener(this@RangeFieldView2)
            getBinding().infoHelperComponent.visibility =
                if (key?.helperType != null && features.isEnabled(FeatureFlag.HelperIcon))
                    View.VISIBLE
                else
                    View.GONE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Warnings tint the shared container, so both bound fields are marked together.
     */
    override fun clearWarning() {
        getBinding().fourthLabel.visibility = View.INVISIBLE
        getBinding().container.background = ContextCompat.getDrawable(context, ColorResources.normal)
    }

    override fun showWarning(warning: String) {
        getBinding().fourthLabel.text = warning
        getBinding().fourthLabel.visibility = View.VISIBLE
        getBinding().container.background = ContextCompat.getDrawable(context, ColorResources.error)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Only the container changes; the two text fields and this layout keep their own enabled
     * state.
     */
    override fun setEnabled(enabled: Boolean) {
        getBinding().container.isEnabled = enabled
    }
}
