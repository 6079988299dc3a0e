/*
 * A borderless-looking outlined button that reads its style from XML attributes when it is built.
 * The style model goes from OutlinedButtonStyleReader through setup, which sets the background,
 * padding and heights, and then into bindModel. bindModel sets the text and color and installs the
 * touch listener. While the button is pressed, the listener swaps the text color and background
 * and leaves click handling to the button.
 */
package eu.fenrifen.uicomponents.outlinedbutton

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import ui.helpers.dpToPx
import ui.outlinedbutton.OutlinedButtonStyle
import ui.outlinedbutton.OutlinedButtonStyleReader
import resources.ColorResources
import java.util.Locale

class MBDOutlinedButtonComponent(
    context: Context,
    attrs: AttributeSet?
) : AppCompatButton(context, attrs) {

    init {

        OutlinedButtonStyleReader(context, attrs)
            .build()
            .also { model -> setup(model) }
    }

    @SuppressLint("ClickableViewAccessibility", "DefaultLocale")
    fun bindModel(model: OutlinedButtonStyle) {
        // Capitalizes only the first character using the default locale, so "continue" becomes
        // "Continue" and an empty string stays empty. Each call replaces the previous touch
        // listener with one bound to the new model.
        with(model) {
            this@MBDOutlinedButtonComponent.text = text.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }

            setTextColor(ContextCompat.getColor(context, textColor))
            setOnTouchListener { view, event -> onTouchStateChanged(model, view, event) }
        }
    }

    private fun setup(model: OutlinedButtonStyle) {
        setBackgroundResource(ColorResources.outlinedBackground)
        isAllCaps = false

        // The dp values are converted to pixels for the current display, and toInt truncates the
        // result. The two minimum heights are cleared so the 9dp vertical padding alone sets the
        // button's height.
        val horizontalPadding = context.dpToPx(20f).toInt()
        val verticalPadding = context.dpToPx(9f).toInt()
        minimumHeight = 0
        minHeight = 0

        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        bindModel(model)
    }

    /**
     * On DOWN the text takes the model's backgroundColor together with the pressed background,
     * which inverts the look. UP and CANCEL restore both values. A null event or any other action
     * returns early without changes. Every path returns false, so the button's own click and press
     * handling still runs.
     */
    private fun onTouchStateChanged(model: OutlinedButtonStyle, view: View, event: MotionEvent?): Boolean {
        val backgroundResId: Int

        when (event?.action) {

            MotionEvent.ACTION_DOWN -> {
                setTextColor(ContextCompat.getColor(context, model.backgroundColor))
                backgroundResId = ColorResources.outlinedPressedBackground
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setTextColor(ContextCompat.getColor(context, model.textColor))
                backgroundResId = ColorResources.outlinedBackground
            }

            else -> return false
        }

        setBackgroundResource(backgroundResId)

        return false
    }
}
