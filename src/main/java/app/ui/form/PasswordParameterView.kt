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
import app.bindings.EditImageInfoBinding
import app.codes.FieldCode
import app.features.FeatureFlag
import app.info.HelperComponent
import app.info.InfoText
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppRegistry
import com.mbdiffusion.truckscorner.R
import ui.helpers.setTextSilently

/**
 * A custom password view that masks the password
 * text and shows the text in plain text when the
 * eye icon is clicked.
 */
internal class PasswordParameterView @JvmOverloads constructor(context: Context) :
        ConstraintLayout(context), ParameterFieldView, TextWatcher, HelperComponent {

    /**
     * Inflated with this view as parent, so the binding's views are direct children.
     */
    private val binding = EditImageInfoBinding.inflate(LayoutInflater.from(context), this)

    override var key: Parameter? = null
    override var value: FieldValue? = null
    override var listener: FieldListener? = null

    private lateinit var valueTextView: TextView

    init {
        initViews()
    }

    /**
     * Enables the clear label only for a non-null value that has content.
     */
    private fun isValueValid() = value?.hasContent() == true

    /**
     * Clears value of this parameter.
     *
     * @param view The view.
     */
    private fun onClearClicked(view: View) {
        // No key means no parameter to report, so the clear is ignored.
        val key = key ?: return
        listener?.onValueChanged(key, null)
    }

    /**
     * Toggles the view password visibility.
     *
     * @param view The view.
     */
    private fun onVisibilityToggled(view: View) {
        // The match is on the exact combined flags; any other input type falls to the else branch
        // and becomes masked.
        if (valueTextView.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            valueTextView.inputType = InputType.TYPE_CLASS_TEXT
            // Changing inputType moves the cursor to the start, so it is put back at the end of
            // the text.
            binding.inputText.setSelection(binding.inputText.text.length)
            binding.iconImage.setImageResource(R.drawable.ic_password_visible)
        } else {
            valueTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding.inputText.setSelection(binding.inputText.text.length)
            binding.iconImage.setImageResource(R.drawable.ic_password_hidden)
        }
    }

    /**
     * Entry-point for the help.
     */
    override fun onHelperClicked() {
        val key = key ?: return
        listener?.onHelperClicked(key)
    }

    /**
     * Initializes the views.
     */
    private fun initViews() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        binding.secondLabel.apply {
            text = AppRegistry.instance.repos.translationRepository.translate(FieldCode.Code82868.code)
            setOnClickListener { onClearClicked(it) }
        }

        // The password field is looked up by id and then watched by this view through the
        // TextWatcher methods below.
        valueTextView = findViewById<TextView>(R.id.etStringValue).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                // Autofill hints exist only from API 26, hence the version check.
                setAutofillHints("password")
            addTextChangedListener(this@PasswordParameterView)
        }

        binding.iconImage.setOnClickListener { onVisibilityToggled(it) }
    }

    /**
     * Stores the entered text as the value of this parameter
     * and passes it to the listener.
     *
     * @param p0 The editable object reference.
     */
    override fun afterTextChanged(p0: Editable?) {
        // A null editable becomes the string "null" here.
        val text = p0.toString()
        // The password is stored as a phone value, with the same text in both fields.
        this.value = FieldValue.PhoneValue(text, text)
        val key = key
        val value = value
        // The value was just assigned, so only a missing key can reach this throw.
        if (key == null || value == null)
            throw IllegalStateException("Key is null")
        binding.secondLabel.isEnabled = isValueValid()
        listener?.onValueChanged(key, value)
    }

    /**
     * Called when views of this view needs updating.
     */
    override fun updateView() {
        binding.firstLabel.visibility = if (key?.labelVisible == true) View.VISIBLE else View.GONE
        binding.secondLabel.isEnabled = isValueValid()
        // With no label the field text and helper icon are left as they were.
        val label = key?.label ?: return
        // A hint gives "label  (hint)" with a double space, because the template adds one too.
        val hint = key?.hint?.let { " ($it)" } ?: ""
        binding.thirdLabel.text = "$label $hint"
        // Set silently so this view's afterTextChanged does not fire and echo the value back to
        // the listener.
        valueTextView.setTextSilently(this, value?.toString())
        // Hidden parameters lose the clear label; it is not restored here.
        if (key?.isVisible == false) binding.secondLabel.visibility = View.GONE
        val app = AppRegistry.instance
        binding.infoHelperComponent.info = InfoText(app.repos.translationRepository.translate(FieldCode.Code28979.code))
        binding.infoHelperComponent.listener = this
        binding.infoHelperComponent.visibility = if (key?.helpType != null && app.features.isEnabled(FeatureFlag.HelperIcon)) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Overrideable logic executed when the content of an element
     * is about to change.
     *
     * @param p0 Current text.
     * @param p1 Start index.
     * @param p2 Number of characters about to be replaced.
     * @param p3 Length of the replacing text.
     */
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * Severs the UI from hint-warning.
     */
    override fun clearWarning() {
        // INVISIBLE keeps the warning row's height reserved, avoiding layout shifts.
        binding.fourthLabel.visibility = View.INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, R.drawable.bg_input)
    }

    /**
     * Overrideable logic executed after the content of an element
     * has been changed.
     *
     * @param p0 Input text.
     * @param p1 Start index.
     * @param p2 Previous count.
     * @param p3 New count.
     */
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * Display hint-warning.
     *
     * @param warning The warning text.
     */
    override fun showWarning(warning: String) {
        binding.fourthLabel.text = warning
        binding.fourthLabel.visibility = View.VISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, R.drawable.bg_input_warning)
    }

    /**
     * Enables or disables the underlying input view.
     *
     * @param isEnabled Indicates weather view should be enabled.
     */
    override fun setEnabled(isEnabled: Boolean) {
        // Only the text field is toggled, not the eye icon or clear label.
        valueTextView.isEnabled = isEnabled
    }
}
