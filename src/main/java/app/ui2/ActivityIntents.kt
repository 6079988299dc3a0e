/*
 * Starts the intent only when some activity resolves it; otherwise it reports an Error naming the
 * intent instead of launching anything.
 */
package app.ui2

import android.app.Activity
import android.content.Intent
import app.root.AppContainer

fun Activity.startActivitySafely(intent: Intent) {
    if(intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    } else {
        val err = Error("Failed to find Activity to handle $intent intent")
        AppContainer.errorReporter().report(err)
    }
}
