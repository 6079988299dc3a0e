/*
 * Option tile for a filter action: a vertical, horizontally centred layout holding an image and a
 * label. bind sets the label, a text colour chosen by OptionStyle and the image. It then registers
 * the view as its own touch listener, which dims the content while it is pressed. setEnabled dims
 * the whole view when it is disabled.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.AddOptionOptionBinding
import app.classifieds.state.FilterAction
import com.mbdiffusion.truckscorner.R

class OptionView(context: Context, val option: FilterAction) : LinearLayout(context), View.OnTouchListener {
    enum class OptionStyle {
        Default, Danger
    }
    /**
     * Inflating with this view as parent attaches the option's image and text directly to this
     * layout.
     */
    private val binding = AddOptionOptionBinding.inflate(LayoutInflater.from(context), this)

    init {
        applyLayout()
    }

    private fun applyLayout() {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Touch dimming begins only after bind has run, because bind sets the listener. Calling bind
     * again replaces the text, colour and image.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bind(
            label: String,
            style: OptionStyle,
            imageResource: Int
    ) {
        // apply label
        binding.optionText.text = label

        // apply style
        when (style) {
            OptionStyle.Default -> {
                binding.optionText.setTextColor(ContextCompat.getColor(context, R.color.sticky_option_default))
            }
            OptionStyle.Danger -> {
                binding.optionText.setTextColor(ContextCompat.getColor(context, R.color.sticky_option_danger))
            }
        }

        // apply image
        binding.optionImage.setImageResource(imageResource)

        // set listener
        setOnTouchListener(this)
    }

    /**
     * ACTION_UP and ACTION_CANCEL restore full alpha, so the option is only dimmed while the
     * gesture lasts.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // dim the option while it is pressed
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                binding.optionImage.alpha = 0.5F
                binding.optionText.alpha = 0.5F
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                binding.optionImage.alpha = 1.0F
                binding.optionText.alpha = 1.0F
            }
            else -> {
            }
        }
        // Returning false passes the event on to the view's own touch handling, such as click
        // listeners.
        return false
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Child alphas are multiplied by this view alpha, so pressing a disabled option shows 0.5
        // × 0.5 = 0.25.
        alpha = if (enabled) 1F else 0.5F
    }
}
