/*
 * Opens the file named after the package plus _preferences, in private mode: for package
 * org.sample, that is org.sample_preferences. JvmStatic lets Java call it without INSTANCE.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences

/** The consent SDK's preferences: the app's default preferences file, where the consent choice is kept. */
object SharedPreferencesProvider {
    @JvmStatic
    fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
