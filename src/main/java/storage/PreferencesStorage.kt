package storage

import android.content.SharedPreferences

/**
 * The consent SDK's user store, kept in the app's shared preferences; PreferencesProvider creates
 * it for the SDK's component.
 */
open class PreferencesStorage(val preferences: SharedPreferences) : LocalStorage
