package eu.fenrifen.uicomponents.text

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bindings.SingleTextBinding
import app.ui4.StyledText

/**
 * Wraps a single text view whose style and size are set by a StyledText's type and whose color
 * comes from its variant.
 */
class MBDTextComponent : ConstraintLayout {

    /**
     * Inflated with this layout as parent during construction, so `binding` is ready before either
     * constructor runs setup.
     */
    private val binding = SingleTextBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : super(context) {
        // Starts from the default model so the view has a defined look before any explicit
        // bindModel call.
        setup(StyledText.empty())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(StyledText.empty())
    }

    /**
     * Makes this component match the parent's width and wrap its content, then binds [uiModel].
     *
     * @param uiModel The [StyledText] object representing the data to be bound to the UI component.
     */
    private fun setup(uiModel: StyledText) {
        // This replaces any layout params the parent set from XML, so the component always fills
        // the width and wraps its height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        bindModel(uiModel)
    }

    /**
     * Binds the provided [uiModel] to the text component, setting the text content, text style and color.
     *
     * Headlines are shown bold, [TextType.Body1] and [TextType.Warning] in normal style, each with its own
     * text size in SP. The text color is resolved from the color resource given by [StyledText.variant].
     *
     * @param uiModel The [StyledText] object containing the data to be bound.
     */
    fun bindModel(uiModel: StyledText) {
        // This goes through the `text` property, so a null model text leaves the view empty.
        text = uiModel.text
        // Types not listed keep whatever typeface and size the view already had, including from an
        // earlier bind.
        when (uiModel.type) {
            TextType.Headline3 -> {
                binding.text.setTypeface(null, Typeface.BOLD)
                binding.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
            TextType.Headline4 -> {
                binding.text.setTypeface(null, Typeface.BOLD)
                binding.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            }
            TextType.Body1 -> {
                binding.text.setTypeface(null, Typeface.NORMAL)
                binding.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            TextType.Warning -> {
                binding.text.setTypeface(null, Typeface.NORMAL)
                binding.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
            else -> {}
        }
        // `variant` must be a color resource id; an unknown id makes getColor throw.
        binding.text.setTextColor(ContextCompat.getColor(context, uiModel.variant))
    }

    /**
     * The text content shown by the component's text view.
     */
    var text: String?
        get() = binding.text.text.toString()
        set(value) {
            binding.text.text = value
        }
}
