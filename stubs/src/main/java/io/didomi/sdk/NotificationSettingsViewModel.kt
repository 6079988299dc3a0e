// Stand-in for a consent SDK class (io.didomi.sdk, not served by any registry) that the app calls
// only to log configuration errors and warnings: written to Android's log.
package io.didomi.sdk

import android.util.Log

object NotificationSettingsViewModel {
    @JvmStatic fun logError(message: String) { Log.e("Consent", message) }
    @JvmStatic fun logWarning(message: String) { Log.w("Consent", message) }
}
