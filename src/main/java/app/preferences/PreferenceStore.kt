package app.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * Flags the screens keep across launches (a "never ask again" choice, say), in the app's default
 * preferences file.
 */
object PreferenceStore {

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean =
        preferences(context).getBoolean(key, defValue)

    fun putBoolean(context: Context, key: String, value: Boolean) {
        preferences(context).edit().putBoolean(key, value).apply()
    }
}
