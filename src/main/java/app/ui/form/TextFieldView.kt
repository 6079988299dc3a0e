/*
 * An email input row of a form. The parent sets key and value, then calls render to show them.
 * Every change to the text replaces value with an EmailValue and reports it, with the key, to
 * listener. Tapping the clear label asks the listener to reset the key. Warnings show in the
 * fourth label and hide again without changing the row's layout.
 */
package app.ui.form

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.EditTextInfoBinding
import app.codes.FieldCode
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppRegistry
import ui.helpers.setTextSilently

/**
 * Form row for an email address: each edit is handed to the listener as the row's value; the clear label
 * resets the row.
 */
class TextFieldView(context: Context) : ConstraintLayout(context), FormField, TextWatcher {
    private val binding = EditTextInfoBinding.inflate(LayoutInflater.from(context), this)
    override var listener: FieldListener? = null
    override var key: Parameter? = null
    override var value: FieldValue? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.secondLabel.text = AppRegistry.instance.repos.translation.translate(FieldCode.ClearButton.code)
        binding.secondLabel.setOnClickListener { key?.let { listener?.onReset(it) } }
        binding.inputText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        binding.inputText.addTextChangedListener(this)
    }

    /**
     * Runs after every text change; an empty field still sends an EmailValue of empty text, not
     * null.
     */
    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        val newValue = FieldValue.EmailValue(text, text)
        value = newValue
        // Clear is enabled only while there is text to clear.
        binding.secondLabel.isEnabled = text.isNotEmpty()
        // Without a key, nothing is reported, though value is still replaced.
        key?.let { listener?.onValueChanged(it, newValue) }
    }

    override fun render() {
        // A null value, or a value of another type, shows as an empty field with clear disabled.
        val text = (value as? FieldValue.EmailValue)?.email
        binding.inputText.setTextSilently(this, text ?: "")
        binding.secondLabel.isEnabled = !text.isNullOrEmpty()
        // A missing key or title leaves the current title in place.
        key?.title?.let { binding.thirdLabel.text = it }
    }

    override fun showWarning(warning: String) {
        binding.fourthLabel.text = warning
        binding.fourthLabel.visibility = VISIBLE
    }

    override fun clearWarning() {
        // INVISIBLE keeps the label's space, so the row's height stays the same as warnings come
        // and go.
        binding.fourthLabel.visibility = INVISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
