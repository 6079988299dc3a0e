/*
 * Reads through the given context. getText builds a locale-specific context on each call instead
 * of changing the app's own configuration.
 */
package app.time

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The app's resources as the consent screens read them: screen density, and the text of a
 * string resource by its name in a given language.
 */
open class ResourcesHelper(private val context: Context) {

    open fun getDensity(): Float = context.resources.displayMetrics.density

    /** The string resource named [key] in [language], or null when the app has none by that name. */
    open fun getText(key: String, language: String): String? {
        // getIdentifier returns 0 for an unknown name, which is why null is returned.
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        if (id == 0) return null
        val configuration = Configuration(context.resources.configuration)
        // Locale(language) takes a bare language code such as "fr"; a tag like "en-GB" is not
        // split into language and country.
        configuration.setLocale(Locale(language))
        return context.createConfigurationContext(configuration).resources.getString(id)
    }
}
