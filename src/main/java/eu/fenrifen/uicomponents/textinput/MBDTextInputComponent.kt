/*
 * Builds a text input view by inflating an InputFieldBinding into this ConstraintLayout,
 * restricting the field to plain text and showing error and optional helper text from an
 * InputFieldUiModel. The attribute constructor builds that model from the XML attributes and binds
 * it straight away, and bindModel can be called again later to rebind. The inner EditText and the
 * helper's listener are handed out to callers.
 */
package eu.fenrifen.uicomponents.textinput

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.bindings.InputFieldBinding
import app.info.HelperComponent
import app.info.InfoText
import inputmodel.InputFieldUiModel
import inputmodel.InputFieldUiModelBuilder
import app.support2.nullIfBlank

class MBDTextInputComponent : ConstraintLayout {

    private val binding = InputFieldBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(InputFieldUiModelBuilder(context, attrs).build())
    }

    /**
     * Makes the input field accept plain text, then binds the provided [uiModel]
     * using the [bindModel] function.
     *
     * @param uiModel The model containing data to populate the UI component.
     */
    private fun setup(uiModel: InputFieldUiModel) {
        binding.input.inputType = InputType.TYPE_CLASS_TEXT
        bindModel(uiModel)
    }

    fun bindModel(uiModel: InputFieldUiModel) {
        binding.errorText.text = uiModel.errorText
        // Blank helper text counts as absent, so a value of "  " hides the helper just like null.
        val helperText = uiModel.helperText?.nullIfBlank()
        if (helperText != null) {
            binding.helper.bind(InfoText(helperText))
        }
        // Visibility is reset on every bind, so rebinding without helper text hides a helper shown
        // earlier.
        binding.helper.isVisible = helperText != null
    }

    var infoHelperComponentListener: HelperComponent?
        get() = binding.helper.listener
        set(value) {
            binding.helper.listener = value
        }

    val editTextView: EditText
        get() = binding.input
}
