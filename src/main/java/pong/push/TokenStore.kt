/*
 * Persists a push registration (user id, device token and device type code) under three fixed
 * SharedPreferences keys, and rebuilds it only when all three are present. Writes use commit(), so
 * save and clear block until the preferences are written.
 */
package pong.push

import android.annotation.SuppressLint
import android.content.SharedPreferences
import pong.registration.DeviceType
import pong.registration.PreferenceStore
import pong.registration.Registration

public class TokenStore(private val preferences: SharedPreferences) : PreferenceStore {
    public companion object {
        /**
         * Renaming a key makes values already saved under the old name unreadable, so load returns
         * null for them.
         */
        private const val USER_ID_PREF_KEY: String = "RegistrationStore_USER_ID_PREF_KEY"
        private const val DEVICE_TOKEN_PREF_KEY: String = "RegistrationStore_DEVICE_TOKEN_PREF_KEY"
        private const val DEVICE_TYPE_PREF_KEY: String = "RegistrationStore_DEVICE_TYPE_PREF_KEY"
    }
    @SuppressLint("ApplySharedPref")
    public override fun clear() {
        preferences
                .edit()
                .remove(USER_ID_PREF_KEY)
                .remove(DEVICE_TOKEN_PREF_KEY)
                .remove(DEVICE_TYPE_PREF_KEY)
                .commit()
    }
    public override fun load(): Registration? {
        val userId = preferences.getString(USER_ID_PREF_KEY, null)
        val deviceToken = preferences.getString(DEVICE_TOKEN_PREF_KEY, null)
        val deviceTypeCode = preferences.getString(DEVICE_TYPE_PREF_KEY, null)
        // Null when any value is missing, or when DeviceType.fromCode does not recognise the
        // stored code.
        return if (userId != null && deviceToken != null && deviceTypeCode != null) {
            DeviceType.fromCode(deviceTypeCode)?.let {
                Registration(userId, deviceToken, it)
            }
        } else {
            null
        }
    }
    /**
     * Stores deviceType.code, which load maps back through DeviceType.fromCode, so the two must
     * agree for a saved registration to load again.
     */
    @SuppressLint("ApplySharedPref")
    public override fun save(registration: Registration) {
        preferences
                .edit()
                .putString(USER_ID_PREF_KEY, registration.userId)
                .putString(DEVICE_TOKEN_PREF_KEY, registration.deviceToken)
                .putString(DEVICE_TYPE_PREF_KEY, registration.deviceType.code)
                .commit()
    }
}
