/*
 * Styles an AppCompatButton from a ButtonStyle, which is either the default style or one parsed
 * from the XML attributes. setup first applies fixed looks: the background drawable, the default
 * text colour, no all-caps, 20 dp side and 9 dp vertical padding, zero minimum heights and
 * full-width wrap-content params. It then calls bindModel, which applies the style's optional
 * colours, text and size, and installs a touch listener that swaps the background tint while the
 * button is pressed. bindModel is public and may be called again, and each call replaces the
 * previous touch listener.
 */
package eu.fenrifen.uicomponents.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ui.helpers.DimensionUtils
import resources.ConfigDefaults
import com.mbdiffusion.truckscorner.R
import buttons.ButtonStyle
import buttons.ButtonStyleParser
import java.util.Locale

class MBDButtonComponent : AppCompatButton {

    constructor(context: Context) : super(context) {
        setup(ButtonStyle.defaultStyle())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val viewModel = ButtonStyleParser(context, attrs).parse()
        setup(viewModel)
    }

    private fun setup(model: ButtonStyle) {
        setBackgroundResource(R.drawable.button_background)
        setTextColor(ContextCompat.getColor(context, ConfigDefaults.buttonTextColor))
        isAllCaps = false
        val desiredPadding = DimensionUtils.dpToPx(context, 20f).toInt()
        val verticalPadding = DimensionUtils.dpToPx(context, 9f).toInt()
        // Both minimums are cleared so the height can shrink to the text plus the vertical
        // padding.
        minimumHeight = 0
        minHeight = 0
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        setPadding(desiredPadding, verticalPadding, desiredPadding, verticalPadding)
        bindModel(model)
    }

    /**
     * Always reports the click as handled, whatever the base call returns.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    fun bindModel(model: ButtonStyle) {
        val backgroundColor = model.backgroundColor

        if (backgroundColor != null) {
            val color = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context, backgroundColor
                )
            )
            backgroundTintList = color
        }
        // Only the first character changes: "continue" becomes "Continue", while an already
        // upper-case first character or an empty string is kept and a null text stays null.
        val buttonText = model.text?.let { text ->
            if (text.isNotEmpty()) {
                val first = text[0]
                val titleCaseFirstChar = if (first.isLowerCase()) {
                    first.titlecase(Locale.getDefault())
                } else {
                    first.toString()
                }
                titleCaseFirstChar + text.substring(1)
            } else text
        }
        setText(buttonText)
        model.variant?.let { setTextColor(ContextCompat.getColor(context, it)) }
        // Assigning textSize goes through setTextSize(float), so the size is taken in sp.
        model.size?.let { textSize = it.toFloat() }
        setOnTouchListener { view, event ->
            when (event?.action) {
                // Returning false lets the view's own touch handling also see the press.
                MotionEvent.ACTION_DOWN -> {
                    model.pressedColor?.let {
                        backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(context, it)
                        )
                    }
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_UP -> {
                    model.backgroundColor?.let {
                        backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(context, it)
                        )
                    }
                    // The click is fired here and the event is consumed by returning true, so the
                    // view's default release handling does not fire a second click.
                    view.performClick()
                    return@setOnTouchListener true
                }
                // A cancelled gesture restores the background tint without clicking.
                MotionEvent.ACTION_CANCEL -> {
                    model.backgroundColor?.let {
                        backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(context, it)
                        )
                    }
                    return@setOnTouchListener false
                }
                else -> false
            }
        }
    }
}
