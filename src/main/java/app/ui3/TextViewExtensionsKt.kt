/*
 * Styles a TextView from parameter properties: size, alignment, weight and color, then sets
 * HTML-rendered text. When an asterisk is displayed, it is colored through a font tag and joined
 * to the content by a space on the chosen side. It is then superscripted and resized with spans.
 */
package app.ui3

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.SuperscriptSpan
import android.util.TypedValue
import android.widget.TextView
import app.parameter.ParameterItemProperties
import app.parameter.ParameterItemSize
import eu.fenrifen.core.models.parameters.FontWeight
import eu.fenrifen.core.models.parameters.TextAlignment
import androidx.core.text.HtmlCompat

fun TextView.applyTextProperties(properties: ParameterItemProperties) {
    // Weighted sizes use their height as the text size, read as sp.
    val textSize = when (val size = properties.size) {
        is ParameterItemSize.FixedSize -> size.value.toFloat()
        is ParameterItemSize.WeightedSize -> size.height.toFloat()
    }

    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    textAlignment = when (properties.align) {
        TextAlignment.Left -> TextView.TEXT_ALIGNMENT_TEXT_START
        TextAlignment.Center -> TextView.TEXT_ALIGNMENT_CENTER
        TextAlignment.Right -> TextView.TEXT_ALIGNMENT_TEXT_END
    }

    // Keeps the current typeface family and changes only its style.
    setTypeface(typeface, when (properties.weight) {
        FontWeight.Normal -> Typeface.NORMAL
        FontWeight.Bold -> Typeface.BOLD
    })

    setTextColor(properties.color)

    val content = properties.content
    val asterisk = properties.asterisk
    // Null content clears the text, even when an asterisk is set.
    text = when {
        content == null -> null
        asterisk != null && asterisk.display -> {
            val asteriskFormatted = "<font color='${asterisk.color}'>${asterisk.content}</font>"
            val fullText = if (asterisk.renderBeforeContent) listOf(asteriskFormatted, content) else listOf(content, asteriskFormatted)
            val spanned = HtmlCompat.fromHtml(fullText.joinToString(" "), 0)
            // Example: content Name with asterisk * after it renders as Name *, so lastIndexOf
            // gives 5 and the spans cover 5 to 6.
            val startIndex = if (asterisk.renderBeforeContent) 0 else spanned.lastIndexOf(asterisk.content)
            SpannableStringBuilder(spanned)
                .apply {
                    setSpan(SuperscriptSpan(), startIndex, startIndex + asterisk.content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The true flag makes the asterisk size a dp value.
                    setSpan(AbsoluteSizeSpan(asterisk.size, true), startIndex, startIndex + asterisk.content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
        }

        else -> HtmlCompat.fromHtml(content, 0)
    }
}
