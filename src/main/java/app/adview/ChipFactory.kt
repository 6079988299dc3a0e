/*
 * Builds a Material Chip that shows bold text and serves as a non-interactive label. createChip
 * wraps the caller's context in ChipsTheme. It converts stroke, corner, padding and height sizes
 * from dp to pixels with the display density, and takes colors from resources. It then clears
 * enabled, focusable, clickable and hovered states so the chip reacts to no input.
 */
package app.adview

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.mbdiffusion.truckscorner.R

class ChipFactory {

    companion object Factory {
        fun createChip(context: Context, text: String): Chip {
            // The ContextThemeWrapper applies ChipsTheme to this chip only; the caller's context
            // theme is left unchanged.
            val chip = Chip(ContextThemeWrapper(context, R.style.ChipsTheme))
            val builder = SpannableStringBuilder()
            val bold = StyleSpan(Typeface.BOLD)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold span on exactly the appended text, so text
            // inserted at either edge later would not be bold.
            builder.append(text, bold, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            chip.text = builder
            chip.setTextColor(ContextCompat.getColor(context, R.color.grey_text))

            // applyDimension multiplies dp by the screen density; e.g. 1dp at density 2.0 becomes
            // a 2px stroke.
            chip.chipStrokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                context.resources.displayMetrics
            )

            chip.chipCornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                context.resources.displayMetrics
            )

            chip.chipStartPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                context.resources.displayMetrics
            )

            // A 24dp minimum height at density 3.0 gives 72px, keeping chips a uniform height even
            // for short text.
            chip.chipMinHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                context.resources.displayMetrics
            )

            chip.chipEndPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                context.resources.displayMetrics
            )

            chip.setTextColor(ContextCompat.getColor(context, R.color.grey_text))

            // The size is in sp, so it follows the user's font scale as well as the density.
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

            chip.setChipStrokeColorResource(R.color.light_grey)
            chip.setChipBackgroundColorResource(R.color.pages_background)
            chip.isFocusable = false
            // With enabled, clickable and focusable all off, the chip takes no taps or focus and
            // behaves as plain display text.
            chip.isEnabled = false
            chip.isHovered = false
            chip.isClickable = false
            chip.textAlignment = View.TEXT_ALIGNMENT_CENTER

            return chip
        }
    }
}
