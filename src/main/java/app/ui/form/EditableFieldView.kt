/*
 * A form row that shows one parameter's labels and an editable multi-line text input, and reports
 * each edit to the FieldListener. The constructor inflates the binding and wires the edit label's
 * click and the text watcher. The caller then sets key, value and listener and calls bind to fill
 * the labels and text. Each keystroke rebuilds value and forwards it, while showWarning and
 * clearError switch the fourth label and the input background.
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
import app.bindings.EditInfoBinding
import app.codes.FieldCode
import app.features.FeatureFlag
import app.info.HelperComponent
import app.info.InfoText
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppRegistry
import resources.ColorResources
import ui.helpers.setTextSilently

class EditableFieldView(context: Context) : ConstraintLayout(context), FormField, TextWatcher,HelperComponent {
    private lateinit var binding: EditInfoBinding
    private lateinit var valueTextView: TextView
    override var value: FieldValue? = null
    override var listener: FieldListener? = null
    override var key: Parameter? = null

    init {
        binding = EditInfoBinding.inflate(LayoutInflater.from(context), this)
        setUp()
    }
    /**
     * A null value counts as invalid, so the edit label starts disabled until some content exists.
     */
    private fun isValueValid(): Boolean {
        return value?.hasContent() == true
    }
    /**
     * Reports the key with a null value, and does nothing while no key is set.
     */
    private fun onEditClicked(view: View) {
        listener?.onFieldChanged(key ?: return, null)
    }
    override fun onHelperClicked(){
        listener?.onHelperRequested(key?: return)
    }
    fun setUp() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        binding.thirdLabel.text =
            AppRegistry.getInstance().getRepos().getTranslationRepository().translate(FieldCode.Code82868.code)
        binding.thirdLabel.setOnClickListener(::onEditClicked)

        valueTextView = binding.etStringValue

        // Plain text with the multi-line flag, so line breaks are accepted.
        valueTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        valueTextView.addTextChangedListener(this)

    }

    /**
     * Runs after every edit, including programmatic ones, and replaces value with a TextValue that
     * holds the typed text twice. A key must be set before any text changes, or this throws
     * IllegalStateException.
     */
    override fun afterTextChanged(editable: Editable?) {
        val text = editable.toString()
        value = FieldValue.TextValue(text, text)
        val key = this.key
        val value = this.value
        if (key != null && value != null) {
            binding.thirdLabel.isEnabled=isValueValid()
            this.listener?.onFieldChanged(key, value)
        } else {
            throw IllegalStateException("Key is null")
        }
    }

    override fun bind() {
        // A null key or a false isLabelVisible hides the first label.
        binding.firstLabel.visibility = if (key?.isLabelVisible == true) VISIBLE else GONE
        binding.thirdLabel.isEnabled=isValueValid()
        // Everything below runs only when the key has a displayName; otherwise the text, edit
        // label and helper keep their earlier state.
        key?.displayName?.let {
            val subtitle = key?.subtitle
            val suffix = if (subtitle != null) " ($subtitle)" else ""
            // For displayName "Weight" and subtitle "kg" this gives "Weight  (kg)" with two
            // spaces; with no subtitle it gives "Weight " with a trailing space.
            binding.secondLabel.text = "$it $suffix"

            valueTextView.setTextSilently(this, value?.toString())

            // The edit label stays visible unless the key is explicitly marked as not editable.
            binding.thirdLabel.visibility= if (key!= null && !key!!.isEditable) GONE else VISIBLE
            binding.infoHelperComponent.setInfo(
                InfoText(
                    AppRegistry.getInstance().getRepos()
                        .getTranslationRepository().translate(FieldCode.Code28979.code)
                )
            )
            binding.infoHelperComponent.setListener(this)
            // The helper icon needs both a helperType on the key and the HelperIcon feature flag.
            binding.infoHelperComponent.visibility = if(key?.helperType!=null&& AppRegistry.getInstance().features.isEnabled(FeatureFlag.HelperIcon)) VISIBLE else GONE
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun clearError() {
        // INVISIBLE rather than GONE keeps the warning's space in the layout.
        binding.fourthLabel.visibility= INVISIBLE
        valueTextView.background =
            ContextCompat.getDrawable(context, ColorResources.inputBackground)
    }
    override fun onTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Only the text input is toggled; the labels and this view itself keep their enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        valueTextView.isEnabled=enabled
    }

    override fun showWarning(warning: String) {
        binding.fourthLabel.text = warning
        binding.fourthLabel.visibility = VISIBLE

        valueTextView.background =
            ContextCompat.getDrawable(context, ColorResources.inputBackgroundWarning)

    }
}
