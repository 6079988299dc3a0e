/*
 * Each Keychain call maps onto one SharedPreferences read or one edit.
 */
package app.storage

import android.content.SharedPreferences

/** A [Keychain] held in a private preferences file. */
class SharedPreferencesKeychain(private val preferences: SharedPreferences) : Keychain {
    override fun get(key: String): String? = preferences.getString(key, null)

    override fun put(value: String, key: String) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after put already sees the value.
        preferences.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    override fun clear() {
        preferences.edit().clear().apply()
    }
}
