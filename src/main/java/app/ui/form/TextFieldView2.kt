/*
 * Shows one free-text form parameter as an editable field with a clear button, an error line and
 * an optional helper icon. Each edit goes through afterTextChanged, which wraps the text in a
 * TextValue and reports it to the listener with the key. The clear button reports a null value for
 * the key and leaves the text alone. updateUi rebuilds labels, the shown value and the helper from
 * key and value. The owner must set key before any text can change.
 */
package app.ui.form

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bindings.EditTextInfoBinding
import app.codes.FieldCode
import app.features.FeatureFlag
import app.info.HelperComponent
import app.info.InfoText
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppRegistry
import app.repository.TranslationRepository
import resources.ColorResources
import ui.helpers.setTextSilently

class TextFieldView2(
    context: Context
) : ConstraintLayout(context), ParameterFieldView, TextWatcher, HelperComponent {
    private val binding: EditTextInfoBinding
    private lateinit var valueTextView: TextView
    override var listener: FieldListener? = null
    override var key: Parameter? = null
    override var value: FieldValue? = null

    init {
        // Inflates the layout into this view itself, so setUp may use binding only after this line
        // has run.
        binding = EditTextInfoBinding.inflate(LayoutInflater.from(context), this)
        setUp()
    }

    private fun isValueValid(value: FieldValue?): Boolean {
        return value?.hasContent() == true
    }

    private fun onSelectClick(view: View) {
        key?.let {
            // Sends null rather than emptying the field; the text changes only if the listener
            // later updates value and calls updateUi.
            listener?.onValueChanged(it, null)
        }
    }

    override fun onHelperClick() {
        key?.let { listener?.onInfoClicked(it) }
    }

    private fun setUp() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        val registry = AppRegistry.getInstance()
        binding.secondLabel.text = TranslationRepository.translate(registry.repos.translation, FieldCode.ClearButton.code)
        binding.secondLabel.setOnClickListener { onSelectClick(it) }

        valueTextView = binding.inputText
        binding.inputText.inputType = InputType.TYPE_CLASS_TEXT

        // Every edit now reaches afterTextChanged; unlike the numeric field, no length filter is
        // set.
        valueTextView.addTextChangedListener(this)
    }

    override fun afterTextChanged(editable: Editable?) {
        val contents = editable.toString()
        // The same string fills both slots, so "abc" becomes TextValue("abc", "abc"). Whether an
        // empty string counts as content is decided by hasContent.
        value = FieldValue.TextValue(contents,contents)
        val key = key
        val value = value
        // value was assigned just above, so only a null key can fail this check, which throws
        // IllegalStateException.
        check(key != null && value != null) { "Key is null" }
        // The clear button is enabled only when the new value reports content.
        binding.secondLabel.isEnabled = isValueValid(value)
        listener?.onValueChanged(key, value)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun updateUi() {
        // Reapplies the text input type on each refresh.
        binding.inputText.inputType = InputType.TYPE_CLASS_TEXT
        binding.firstLabel.visibility = if (key?.isVisible == true) {
            VISIBLE
        } else {
            GONE
        }
        binding.secondLabel.isEnabled = isValueValid(value)
        // A label "Name" with hint "optional" renders as "Name  (optional)", and with no hint as
        // "Name " with a trailing space. If key or label is null the method returns, and the field
        // keeps whatever text it had before.
        key?.label?.let { label ->
            binding.thirdLabel.text = "$label ${key?.hint?.let { " ($it)" } ?: ""}"
            valueTextView.setTextSilently(this, value?.toString())
        } ?: return
        key?.let {
            // Keys that are not editable hide the clear button; editable keys show it again.
            binding.secondLabel.visibility = if (!it.isEditable) GONE else VISIBLE
        }

        val registry = AppRegistry.getInstance()

        binding.infoHelper.setInfo(
            InfoText(
                TranslationRepository.translate(
                    registry.repos.translation,
                    FieldCode.HelperInfo.code
                )
            )
        )
        binding.infoHelper.setListener(this)
        // The helper icon needs both a helper type on the key and the HelperIcon feature flag.
        binding.infoHelper.visibility = if (key?.helperType != null && registry.features.isEnabled(FeatureFlag.HelperIcon)) {
            VISIBLE
        } else {
            GONE
        }
    }

    override fun clearError() {
        // INVISIBLE keeps the error line's space in the layout, so clearing an error does not
        // shift the field.
        binding.fourthLabel.visibility = INVISIBLE
        valueTextView.background =
            ContextCompat.getDrawable(context, ColorResources.fieldBackground)
    }

    override fun showError(warning: String) {
        binding.fourthLabel.text = warning
        binding.fourthLabel.visibility = VISIBLE
        valueTextView.background =
            ContextCompat.getDrawable(context, ColorResources.fieldErrorBackground)
    }

    override fun setEnabled(enabled: Boolean) {
        // Only the inner input is toggled; this layout's own enabled flag is left as it was.
        valueTextView.isEnabled = enabled
    }
}
