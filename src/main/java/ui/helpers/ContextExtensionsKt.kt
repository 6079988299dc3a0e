/*
 * Receiver forms of KeyboardHelper.hideKeyboard and DimensionUtils.toPixels, passing the receiver
 * on unchanged.
 */
package ui.helpers

import android.app.Activity
import android.content.Context

fun Activity.hideKeyboard() = KeyboardHelper.hideKeyboard(this)

fun Context.dpToPx(dp: Float): Float = DimensionUtils.toPixels(this, dp)
