package app.util2

import app.time.TextCase
import java.util.Locale

/**
 * Changes the case of the text.
 *
 * @param text The text to modify.
 * @param transformation The desired case.
 * @param locale The locale used for the case change.
 *
 * @return the modified text, or an empty string if the text is null or blank.
 */

internal fun changeCase(text: String?, transformation: TextCase, locale: Locale): String {
    // Null, empty and whitespace-only input all give "", even for a case that would otherwise keep
    // the text unchanged.
    return if (text.isNullOrBlank()) {
        ""
    } else {
        // Cases other than upper and lower return the text as it is; the locale matters because
        // some locales map letters differently.
        when (transformation) {
            TextCase.UPPER_CASE -> text.uppercase(locale)
            TextCase.LOWER_CASE -> text.lowercase(locale)
            else -> text.toString()
        }
    }
}

/** The same change of case, called on the text. */
@JvmName("changeCaseOf")
internal fun String?.changeCase(transformation: TextCase, locale: Locale): String = changeCase(this, transformation, locale)
