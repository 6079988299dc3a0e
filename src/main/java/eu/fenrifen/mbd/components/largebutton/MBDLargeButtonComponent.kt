/*
 * A white button styled once in the constructor that shows a pressed background while touched and
 * displays text from a TextHolder. The constructor applies the colour, size, bold type and touch
 * listener, then binds empty text; callers set the real text through bindUiModel.
 */
package eu.fenrifen.mbd.components.largebutton

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.mbdiffusion.truckscorner.R
import app.text2.TextHolder

class MBDLargeButtonComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatButton(context, attrs) {

    init {
        setup(TextHolder.empty())
    }

    companion object {
        // Swaps the background while pressed; the touch event is never consumed.
        private fun MBDLargeButtonComponent.updateBackgroundOnTouch(v: View, e: MotionEvent?): Boolean {
            // ACTION_DOWN shows the pressed drawable, and ACTION_UP or ACTION_CANCEL restores the
            // normal one. Any other action, such as a move, or a null event returns early and
            // leaves the background as it is.
            val newBackground = when (e?.action) {
                MotionEvent.ACTION_DOWN -> ContextCompat.getDrawable(context, R.drawable.button_white_clicked)
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> ContextCompat.getDrawable(context, R.drawable.button_white)
                else -> return false
            }
            this.background = newBackground
            return false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setup(uiModel: TextHolder) {
        background = ContextCompat.getDrawable(context, R.drawable.button_white)
        setOnTouchListener { v, e ->
            updateBackgroundOnTouch(v, e)
        }
        setTextColor(ContextCompat.getColor(context, R.color.mbd_base))
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is 12sp and scales with the user's
        // font setting.
        setTextSize(2, 12f)
        setTypeface(null, Typeface.BOLD)
        bindUiModel(uiModel)
    }

    fun bindUiModel(uiModel: TextHolder) {
        text = uiModel.text
    }
}
