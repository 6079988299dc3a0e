/*
 * All names here reach one implementation, hideKeyboard: hide, closeKeyboard and the top-level
 * function forward to it. Each call asks the input method manager to hide the keyboard with no
 * flags.
 */
package ui.helpers

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Closes the soft keyboard of an activity: the window of the focused view, or of the decor view
 * when nothing has focus. The three names are the ones the screens call.
 */
object KeyboardHelper {

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // With neither a focused view nor a window there is nothing to hide, so the call returns.
        val view: View = activity.currentFocus ?: activity.window?.decorView ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hide(activity: Activity) = hideKeyboard(activity)

    @JvmStatic
    fun closeKeyboard(activity: Activity) = hideKeyboard(activity)
}

fun hideKeyboard(activity: Activity) = KeyboardHelper.hideKeyboard(activity)
