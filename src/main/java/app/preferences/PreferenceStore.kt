/*
 * Reads and writes boolean flags in one private preferences file, looking it up from the given
 * context on every call, so any context of the app sees the same values. The object also holds two
 * small holder classes for what waits on the favourites and messages tabs.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import eu.fenrifen.core.models.ModelAlert

/**
 * Flags the screens keep across launches (a "never ask again" choice, say), in the app's default
 * preferences file.
 */
object PreferenceStore {

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean =
        preferences(context).getBoolean(key, defValue)

    /**
     * apply updates memory at once and writes to disk in the background, so a later getBoolean
     * already sees the new value.
     */
    fun putBoolean(context: Context, key: String, value: Boolean) {
        preferences(context).edit().putBoolean(key, value).apply()
    }

    /** What waits for the favourites tab: a saved-search alert opened from a notification. */
    class PendingAlert(val alert: ModelAlert?)

    /** What waits for the messages tab: the message opened from a notification. */
    class PendingMessage(val messageId: Int)
}
