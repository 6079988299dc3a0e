/*
 * Converts a Locale to its BCP 47 tag with Locale.toLanguageTag; Java can call it as a static
 * method.
 */
package app.locale

import java.util.Locale

/** The language tag ("en", "en-US") the translations and language lists are matched by. */
object LocaleTags {
    @JvmStatic
    fun toTag(locale: Locale): String = locale.toLanguageTag()
}
