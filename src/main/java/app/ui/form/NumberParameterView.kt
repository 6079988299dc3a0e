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
import app.bindings.InputFormBinding
import app.codes.FieldCode
import app.features.FeatureFlag
import app.forms.Label
import app.info.HelperComponent
import app.info.InfoText
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppRegistry
import app.support2.weak
import com.mbdiffusion.truckscorner.R
import ui.helpers.setTextSilently

/**
 * A custom number view with a numeric input field and
 * a selectable value next to it.
 */
internal class NumberParameterView @JvmOverloads constructor(context: Context) : ConstraintLayout(context),
        TextWatcher, ParameterFieldView, HelperComponent {

    /**
     * Inflated with this view as parent so binding views become its children.
     */
    private val binding = InputFormBinding.inflate(LayoutInflater.from(context), this)

    override var key: Parameter? = null
    override var value: FieldValue? = null

    /**
     * Held by the weak delegate so that this view does not keep the listener alive.
     */
    private var parameterListener by weak<FieldListener?>()
    override var listener: FieldListener?
        get() = parameterListener
        set(value) { parameterListener = value }

    private lateinit var valueTextView: TextView
    private lateinit var valueSelectionView: TextView

    init {
        initViews()
    }

    /**
     * Notifies the listener that the selectable part of this parameter was clicked.
     *
     * @param view The view.
     */
    private fun onSelectionClicked(view: View) {
        // Selection is requested only when a key exists to name the parameter.
        val key = key ?: return
        listener?.onSelectionRequested(key)
    }

    /**
     * Initializes the views.
     */
    private fun initViews() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        valueSelectionView = binding.tvSelectableValue
        // The number input type is set here and again in updateView.
        valueTextView = binding.etStringValue.apply { setInputType(InputType.TYPE_CLASS_NUMBER) }
        with (valueTextView) {
            addTextChangedListener(this@NumberParameterView)
            // Entries are capped at 19 characters; longer input is cut by the filter.
            filters = arrayOf(InputFilter.LengthFilter(19))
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
     * Stores the entered text in the value of this parameter
     * and passes it to the listener.
     *
     * @param p0 The editable object reference.
     */
    override fun afterTextChanged(p0: Editable?) {
        val text = p0.toString()
        var value = this.value
        // An existing complex value is changed in place, keeping its other label parts, such as
        // the one shown in the selection view.
        if (value != null && value is FieldValue.ComplexValue)
            value.value.tertiary = text
        else
            value = FieldValue.ComplexValue(Label(null, null, text))
        this.value = value
        val key = key
        val newValue = this.value
        // The value is never null at this point, so only a missing key throws.
        if (key == null || newValue == null)
            throw IllegalStateException("Key is null")
        listener?.onValueChanged(key, newValue)
    }

    /**
     * Called when views of this view needs updating.
     */
    override fun updateView() {
        // The input type is set again on every update so the field stays numeric.
        valueTextView.inputType = InputType.TYPE_CLASS_NUMBER
        // With no label the update stops here, leaving text, selection and helper untouched.
        binding.footer.text = key?.label ?: return
        // Set silently so filling the field does not trigger afterTextChanged and report a change.
        valueTextView.setTextSilently(this, value?.let { (it as? FieldValue.ComplexValue)?.value?.tertiary } ?: "")
        // The selection view shows the secondary part of the label; any other value type shows
        // empty.
        valueSelectionView.text = value?.let { (it as? FieldValue.ComplexValue)?.value?.secondary } ?: ""
        // Tapping the container asks the listener for a selection, not for text input.
        binding.container.setOnClickListener { onSelectionClicked(it) }
        val app = AppRegistry.instance
        binding.infoHelperComponent.info = InfoText(app.repos.translationRepository.translate(FieldCode.Code28979.code))
        binding.infoHelperComponent.listener = this
        // The helper icon is shown only with a helper modal type and the feature flag enabled.
        binding.infoHelperComponent.visibility = if (key?.helpType != null && app.features.isEnabled(FeatureFlag.HelperIcon)) {
            View.VISIBLE
        } else {
            View.GONE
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
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    /**
     * Severs the UI from hint-warning.
     */
    override fun clearWarning() {
        // INVISIBLE keeps the warning's space so the form does not shift.
        binding.hint.visibility = View.INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, R.drawable.bg_input)
        binding.container.background = ContextCompat.getDrawable(context, R.drawable.bg_input)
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
        binding.hint.text = warning
        binding.hint.visibility = View.VISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, R.drawable.bg_input_warning)
        binding.container.background = ContextCompat.getDrawable(context, R.drawable.bg_input_warning)
    }

    /**
     * Enables or disables the underlying input view.
     *
     * @param isEnabled Indicates weather view should be enabled.
     */
    override fun setEnabled(isEnabled: Boolean) {
        // Both the typed number and the selectable part follow the same enabled state.
        valueTextView.isEnabled = isEnabled
        valueSelectionView.isEnabled = isEnabled
    }
}
