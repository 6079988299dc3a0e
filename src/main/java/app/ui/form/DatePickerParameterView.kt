package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bindings.InfoImageBinding
import app.codes.FieldCode
import app.datepicker.DateListener
import app.datepicker.DatePickerFragment
import app.features.FeatureFlag
import app.info.HelperComponent
import app.info.InfoText
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppRegistry
import app.support2.DateFormatter
import com.mbdiffusion.truckscorner.R
import java.util.Date

/**
 * A custom view for selecting datetime.
 */
internal class DatePickerParameterView @JvmOverloads constructor(context: Context) :
        ConstraintLayout(context), ParameterFieldView, DateListener, HelperComponent {

    /**
     * Inflating with this view as parent attaches the layout directly, so every binding field is a
     * child of this ConstraintLayout.
     */
    private val binding = InfoImageBinding.inflate(LayoutInflater.from(context), this)

    override var key: Parameter? = null
    override var value: FieldValue? = null
    override var listener: FieldListener? = null

    private lateinit var valueTextView: TextView

    init {
        initViews()
    }

    /**
     * A value counts as valid only when it is non-null and reports content; a null value disables
     * the clear label.
     */
    private fun isValueValid() = value?.hasContent() == true

    /**
     * Clears value of this parameter.
     *
     * @param view The view.
     */
    private fun onClearClicked(view: View) {
        // Without a key the listener cannot be told which parameter changed, so the clear is
        // dropped.
        val key = key ?: return
        listener?.onValueChanged(key, null)
    }

    /**
     * Shows datetime picker.
     *
     * @param view The view.
     */
    private fun onValueClicked(view: View) = showDatePicker()

    /**
     * Triggers date picker.
     *
     * @param view The view.
     * @param hasFocus Indicates weather view has got focus.
     */
    private fun onFocusChanged(view: View, hasFocus: Boolean) = if (hasFocus) showDatePicker() else Unit

    /**
     * Displays a date picker dialog from where user can
     * select a valid datetime.
     */
    private fun showDatePicker() {
        // Any value other than a date value opens the picker with a null date.
        val date = (value as? FieldValue.DateValue)?.date
        // With no listener or fragment manager the picker is never shown and the tap does nothing.
        listener?.fragmentManager?.let {
            val datePicker = DatePickerFragment.newInstance(date)
            // The picker reports back through onDateChanged on this view.
            datePicker.listener = this
            datePicker.show(it, "DatePickerFragment")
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

        valueTextView = binding.tvSelectableValue.apply {
            setOnClickListener { onValueClicked(it) }
            setOnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
        }
    }

    /**
     * Called when views of this view needs updating.
     */
    override fun updateView() {
        // The first label and the clear state are set before the early return, so they update even
        // when the key has no label.
        binding.firstLabel.visibility = if (key?.labelVisible == true) View.VISIBLE else View.GONE
        binding.secondLabel.isEnabled = isValueValid()
        // Without a label the rest of the view (value text, helper icon) keeps its previous state.
        val label = key?.label ?: return
        // With a hint the title reads "label  (hint)", with two spaces, because the template also
        // adds one; without a hint it ends in a trailing space.
        val hint = key?.hint?.let { " ($it)" } ?: ""
        binding.thirdLabel.text = "$label $hint"
        binding.tvSelectableValue.text = value?.toString()
        // Hidden parameters lose the clear label; nothing here makes it visible again.
        if (key?.isVisible == false) binding.secondLabel.visibility = View.GONE
        val app = AppRegistry.instance
        binding.infoHelperComponent.info = InfoText(app.repos.translationRepository.translate(FieldCode.Code28979.code))
        binding.infoHelperComponent.listener = this
        // The helper icon needs both a helper modal type on the key and the feature flag on.
        binding.infoHelperComponent.visibility = if (key?.helpType != null && app.features.isEnabled(FeatureFlag.HelperIcon)) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Severs the UI from hint-warning.
     */
    override fun clearWarning() {
        // INVISIBLE rather than GONE keeps the warning's space, so the layout does not jump when a
        // warning appears.
        binding.fifthLabel.visibility = View.INVISIBLE
        binding.container.background = ContextCompat.getDrawable(context, R.drawable.bg_input)
    }

    /**
     * Display hint-warning.
     *
     * @param warning The warning text.
     */
    override fun showWarning(warning: String) {
        binding.fifthLabel.text = warning
        binding.fifthLabel.visibility = View.VISIBLE
        binding.container.background = ContextCompat.getDrawable(context, R.drawable.bg_input_warning)
    }

    /**
     * Date picker delegate callback.
     *
     * @param date Current date object.
     */
    override fun onDateChanged(date: Date?) {
        // A null date yields a null value, which then throws below.
        val value = if (date != null) FieldValue.DateValue(date, DateFormatter.instance.formatDate(date)) else null
        val key = key
        // The value is stored before the check, so it is already replaced when the exception is
        // raised.
        this.value = value
        if (key == null || value == null)
            throw IllegalStateException("Key is null")
        binding.secondLabel.isEnabled = isValueValid()
        binding.tvSelectableValue.text = value.toString()
        listener?.onValueChanged(key, value)
    }

    /**
     * Enables or disables the underlying input view.
     *
     * @param isEnabled Indicates weather view should be enabled.
     */
    override fun setEnabled(isEnabled: Boolean) {
        // Only the container is toggled; the value and clear labels keep their own enabled state.
        binding.container.isEnabled = isEnabled
    }
}
