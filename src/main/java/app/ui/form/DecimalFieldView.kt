/*
 * Edits one decimal form value in an EditTextInfoBinding layout and sends each edit to a
 * FieldListener. setupViews runs from init and makes this view the TextWatcher of the numeric text
 * field. afterTextChanged turns the text into a FloatValue and reports it. render writes the key
 * title, an optional account currency and the stored value back into the views. Warnings mark the
 * text field itself rather than a container.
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
import app.codes.FieldCode as TranslationCode
import app.info.HelperComponent
import app.info.InfoText
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppRegistry
import eu.fenrifen.core.models.ModelCurrency
import ui.helpers.appendCurrency
import ui.helpers.setTextSilently
import app.features.FeatureFlag
import resources.ColorResources
import kotlin.text.toFloatOrNull

class DecimalFieldView(context: Context) : ConstraintLayout(context), FormField, TextWatcher, HelperComponent {

    private var binding: EditTextInfoBinding? = EditTextInfoBinding.inflate(LayoutInflater.from(context), this)
    override var key: Parameter? = null
    override var listener: FieldListener? = null
    /**
     * Assigned in setupViews; render, clearWarning, showWarning and setEnabled all need it set
     * before they run.
     */
    private lateinit var valueTextView: TextView
    override var value: FieldValue? = null

    init {
        setupViews()
    }

    private fun hasValidValue(): Boolean = value?.hasContent() == true


    /**
     * Bound to the second label; it reports a null value for the current key and does nothing when
     * key is null.
     */
    private fun onEditClicked(v: View) {
        key?.let {
            listener?.onValueChanged(it, null)
        }

    }

    private fun getBinding(): EditTextInfoBinding = binding!!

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
        valueTextView = getBinding().etStringValue
        // The number class with the decimal flag lets the keyboard enter a fractional part, for
        // example "12.5".
        valueTextView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        valueTextView.addTextChangedListener(this)
    }

    /**
     * The raw text is kept next to the parsed number. "12.5" gives 12.5 with text "12.5", while ""
     * or "." give a null number and keep the text. When key is still null, error throws
     * IllegalStateException.
     */
    override fun afterTextChanged(s: Editable?) {

        val text = s.toString()
        this.value = FieldValue.FloatValue(text.toFloatOrNull(), text)
        val key = this.key
        val value = this.value
        if (key != null && value != null) {
            getBinding().secondLabel.isEnabled = hasValidValue()
            this.listener?.onValueChanged(key, value)
        } else {
            error("Key is null")
        }
    }

    override fun render() {
        val isVisible = key?.isVisible == true
        getBinding().firstLabel.visibility = if (isVisible) View.VISIBLE else View.GONE
        getBinding().secondLabel.isEnabled = hasValidValue()
        val title = this.key?.title
        if (title == null) {
            return
        }
        val sub = this.key?.subtitle
        val subtitle = if (sub != null) " ($sub)" else ""
        getBinding().tvStringTitle.text = "$title $subtitle"
        // Only for monetary keys, the currency of the session's selected account is added to the
        // title. If the session, account or currency is missing, the title stays as it is.
        if (this.key?.isMonetary == true) {
            val account: ModelCurrency? = AppRegistry.instance.repos.sessionRepository.getSession()?.selectedAccount?.account?.currency
            if (account != null) getBinding().tvStringTitle.appendCurrency(account)
        }
        // Runs after the title check, so with no title the text field keeps whatever it showed
        // before.
        valueTextView.setTextSilently(this, value?.toString())
        AppRegistry.instance.run {
            getBinding().infoHelperComponent.setInfo(InfoText(repos.translation.translate(TranslationCode.Code28979.code)))
            getBinding().infoHelperComponent.setListener(this@DecimalFieldView)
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
     * INVISIBLE keeps the warning label's space, so clearing a warning does not shift the layout.
     */
    override fun clearWarning() {
        getBinding().fourthLabel.visibility = View.INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, ColorResources.normal)
    }

    override fun showWarning(warning: String) {
        getBinding().fourthLabel.text = warning
        getBinding().fourthLabel.visibility = View.VISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, ColorResources.error)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Only the text field is toggled; the second label and this layout keep their enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        valueTextView.isEnabled = enabled
    }

}
