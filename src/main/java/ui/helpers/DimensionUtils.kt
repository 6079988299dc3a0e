/*
 * Every overload ends in applyDimension with COMPLEX_UNIT_DIP, so at density 2.0, 10dp gives 20f.
 * The dpToPx pair and the top-level functions are other names for the same conversion.
 */
package ui.helpers

import android.content.Context
import android.util.TypedValue

/** Converts density-independent pixels (dp) to pixels with the context's display metrics. */
object DimensionUtils {

    @JvmStatic
    fun toPixels(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun toPixels(context: Context, dp: Int): Float = toPixels(context, dp.toFloat())

    /** Truncated to whole pixels. */
    @JvmStatic
    fun toPixelsInt(context: Context, dp: Int): Int = toPixels(context, dp.toFloat()).toInt()

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = toPixels(context, dp)

    /**
     * Returns a truncated Int, unlike the Float overload: at density 1.5, 3 gives 4, while 3f
     * gives 4.5f.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = toPixelsInt(context, dp)
}

fun dpToPx(context: Context, dp: Float): Float = DimensionUtils.toPixels(context, dp)

fun Context.toPixels(dp: Float): Float = DimensionUtils.toPixels(this, dp)
