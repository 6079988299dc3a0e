/*
 * Exposes the Android context, a new StorageHelper on each call, and the app's default
 * SharedPreferences, all built from the one context given at construction.
 */
package app.consent.inject

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.storage.StorageHelper

public open class AndroidModule(private val context: Context) {
  public open fun getContext(): Context = context

  public open fun createStorageHelper(): StorageHelper = StorageHelper(context)

  public open fun getPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
