/*
 * Shows a selectable parameter's value as plain text, with a clear button, an error line and an
 * optional helper icon. The clear button reports a null value for the key to the listener, which
 * is expected to choose or reset the value. updateUi redraws the labels, the value text, the clear
 * button's visibility and the helper from key and value. Errors are marked by showing fifthLabel
 * and swapping the container background.
 */
package app.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bindings.InfoImageBinding
import app.codes.FieldCode
import app.features.FeatureFlag
import app.info.HelperComponent
import app.info.InfoText
import app.parameter.FieldValue
import app.parameter.Parameter
import app.repos.AppRegistry
import app.repository.TranslationRepository
import resources.ColorResources

class SelectableFieldView(
    context: Context
) : ConstraintLayout(context), ParameterFieldView, HelperComponent {
    private val binding: InfoImageBinding
    private lateinit var valueTextView: TextView
    override var listener: FieldListener? = null
    override var key: Parameter? = null
    override var value: FieldValue? = null

    init {
        binding = InfoImageBinding.inflate(LayoutInflater.from(context), this)
        setUp()
    }

    private fun isValueValid(value: FieldValue?): Boolean {
        return value?.hasContent() == true
    }

    private fun onSelectClick(view: View) {
        key?.let {
            // The enabled state is computed from the value still held, before the listener sees
            // the null, so it reflects the state prior to clearing.
            binding.secondLabel.isEnabled = isValueValid(value)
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

        // The value goes into fourthLabel, a read-only label, so there is no text watcher in this
        // view.
        valueTextView = binding.fourthLabel
    }

    override fun updateUi() {
        // Taking a local copy lets key be smart-cast to non-null after the early return below.
        val key = key

        binding.firstLabel.visibility = if (key?.isVisible == true) {
            VISIBLE
        } else {
            GONE
        }
        binding.secondLabel.isEnabled = isValueValid(value)

        // This is set before the label check, so the value shows even for a key without a label; a
        // null value shows as empty text.
        valueTextView.text = value?.toString() ?: ""

        // Without a label there is nothing more to show
        key?.label?.let { label ->
            binding.thirdLabel.text = "$label ${key.hint?.let { " ($it)" } ?: ""}"
        } ?: return

        // Read-only keys hide the clear button; editable keys show it again when the view is
        // reused.
        binding.secondLabel.visibility = if (!key.isEditable) {
            GONE
        } else {
            VISIBLE
        }

        // The translation lookup runs on every updateUi call, not only once in setUp.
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
        binding.infoHelper.visibility =
            if (key.helperType != null && registry.features.isEnabled(FeatureFlag.HelperIcon)) {
                VISIBLE
            } else {
                GONE
            }
    }

    override fun clearError() {
        // INVISIBLE keeps the error line's space in the layout, so clearing an error does not
        // shift the content.
        binding.fifthLabel.visibility = INVISIBLE
        binding.container.background =
            ContextCompat.getDrawable(context, ColorResources.fieldBackground)
    }

    override fun showError(warning: String) {
        binding.fifthLabel.text = warning
        binding.fifthLabel.visibility = VISIBLE
        binding.container.background =
            ContextCompat.getDrawable(context, ColorResources.fieldErrorBackground)
    }

    override fun setEnabled(enabled: Boolean) {
        // Only the container's enabled state changes; this view's own enabled flag is untouched.
        binding.container.isEnabled = enabled
    }
}
