/*
 * Only forwards to the Activity extension startActivitySafely and returns whatever that extension
 * returns.
 */
package app.ui2

import android.app.Activity
import android.content.Intent

/** The name the screens start activities under: [startActivitySafely] on the given activity. */
object ActivityIntents {
    fun startActivitySafely(activity: Activity, intent: Intent) = activity.startActivitySafely(intent)
}
