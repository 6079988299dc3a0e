package app.support

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

// Shifts the baseline by half of the text height, plus a fixed offset
open class BaselineShiftSpan(private val baselineShift: Int) : MetricAffectingSpan() {

    /**
     * Ascent is negative, so for ascent -20 and descent 5 this gives -7 plus the fixed offset.
     */
    private fun getPurposeTitleBaselineShift(paint: TextPaint) =
        (paint.ascent() + paint.descent()).let { (it / 2).toInt() } + baselineShift

    override fun updateDrawState(paint: TextPaint?) {
        paint?.also {
            // Adds to any shift already set on the paint rather than replacing it.
            it.baselineShift += getPurposeTitleBaselineShift(it)
        }
    }

    /**
     * Applies the same shift while measuring so layout matches drawing.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift += getPurposeTitleBaselineShift(textPaint)
    }
}
