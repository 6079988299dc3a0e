package app.time

import app.locale.LocaleTags
import app.support.RegexHolder
import app.support.TextUtils.matchesPrimaryPattern
import java.util.Locale

/**
 * Simple helper for Locale <-> Language conversions
 */
object LocaleHelper {
    /**
     * Compares each whole tag with the part of the input before the separator. For "fr-CA", {"fr"}
     * matches but {"fr-CA"} alone does not.
     */
    @JvmStatic
    private fun Set<String>.firstMatchingLanguageTag(language: String): String? =
        this.find { tag -> tag.equals(language.split(RegexHolder.separator())[0], true) }

    /**
     * Tell if two languages are the same or not, ignoring case and separators.
     * Could handle both "language" or "language-country" format.
     */
    @JvmStatic
    fun languagesMatch(language1: String?, language2: String?): Boolean {
        // Return false if either input is null or blank
        if (language1.isNullOrBlank() || language2.isNullOrBlank()) return false

        // Matching is exact apart from case and separators, so "fr" never matches "fr-CA".
        return when {
            language1.equals(language2, ignoreCase = true) -> true
            // Normalize separators for comparison
            language1.replace(RegexHolder.separator(), "-")
                .equals(language2.replace(RegexHolder.separator(), "-"), ignoreCase = true) -> true
            else -> false
        }
    }

    /**
     * Returns the first match in the set's iteration order, spelled as the set stores it.
     */
    private fun getLanguages(tags: Set<String>, tag: String): String? =
        tags.find { languagesMatch(it, tag) }

    /**
     * Check if `languages` contains a language matching `language`.
     * Both could be in "fr" or "fr-CA" format.
     */
    @JvmStatic
    fun containsMatchingLanguage(languages: Set<String>?, language: String?): Boolean {
        // Null or empty input gives false, never a match.
        if (languages.isNullOrEmpty() || language.isNullOrBlank()) return false
        return null != getLanguages(languages, language)
    }

    /** Pick the most-match language tag from available supported set */
    @JvmStatic
    fun pickLanguage(
        availableLanguages: Set<String>?,
        countryCodes: Map<String, String>?,
        defaultLocale: Locale?,
    ): String? {
        // Handle nulls or empty sets
        if (availableLanguages.isNullOrEmpty() || defaultLocale == null) return null

        // Tag representation of the locale used for matching
        val userLocaleTag = LocaleTags.toTag(defaultLocale)

        // 1. Tag match (e.g., locale 'en-US', available 'en-US')
        getLanguages(availableLanguages, userLocaleTag)?.let { return it }

        // 2. Language + Conventional Country Code Match (e.g. 'fr-FR', 'pt-BR')
        countryCodes?.takeIf { it.isNotEmpty() }?.let { map ->
            val conventionalCountry = map[defaultLocale.language]
            // A blank mapped country is treated as no mapping.
            if (!conventionalCountry.isNullOrBlank()) {
                // The built string is returned, not the set's spelling. Locale fr-CA with map {fr:
                // FR} and available {"fr-fr"} returns "fr-FR".
                val languageAndCountry = "${defaultLocale.language}-$conventionalCountry"
                // Check if this specific combination is available
                if (containsMatchingLanguage(availableLanguages, languageAndCountry)) {
                    return languageAndCountry
                }
            }
        }

        // 3. (User locale search in available languages)
        return availableLanguages.firstMatchingLanguageTag(defaultLocale.language)
    }

    /**
     * A string the format check rejects gives the device default locale, not an error.
     */
    fun toLocale(languageAndCountry: String?): Locale {
        return when {
            !languageAndCountry.matchesPrimaryPattern() -> {
                // Return default locale if format is invalid
                Locale.getDefault()
            }

            // Only the first two parts are used. Case is mapped with Locale.ENGLISH so that device
            // locale rules, such as Turkish dotted I, cannot alter the tags. For example, "EN" and
            // "gb" give language "en" and country "GB".
            RegexHolder.separator().containsMatchIn(languageAndCountry!!) -> {
                // Split on the separator
                val parts = languageAndCountry.split(RegexHolder.separator())
                // Use lowercase for language, uppercase for country
                Locale(parts[0].lowercase(Locale.ENGLISH), parts[1].uppercase(Locale.ENGLISH))
            }

            else -> {
                // If no separator, assume it's just the language part
                Locale(languageAndCountry)
            }
        }
    }
}
