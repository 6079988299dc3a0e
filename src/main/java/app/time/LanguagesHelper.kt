package app.time

import app.consent2.ConfigManager
import app.locale.LocaleTags
import app.support.TextUtils.matchesPrimaryPattern
import app.util2.changeCase
import io.didomi.sdk.r0_2
import java.util.Locale

open class LanguagesHelper(
    private val configurationRepository: ConfigManager,
    private val resourcesHelper: ResourcesHelper
) {

    /**
     * Set only by loadTexts, which init runs, so any text lookup before init finishes would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var distributedTexts: Map<String, Map<String, String>>
    private lateinit var textsConfiguration: Map<String, Map<String, String>>
    private lateinit var consolidatedTexts: Map<String, Map<String, String>>
    private lateinit var macros: Map<String, String>

    /**
     * Returns the default language specified from configuration or API, falling back to "en".
     * Handles potential nulls in the configuration chain.
     */
    private val defaultLanguage: String by lazy {
        configurationRepository.config?.languageSettings?.defaultLanguage
            ?: configurationRepository.masterConfig?.languages?.defaultLanguage
            ?: "en"
    }

    /**
     * Also computed once. toSet keeps the local config order, so first() in selectLocale is the
     * first locally listed language that the API also lists.
     */
    private val supportedLanguages: Set<String> by lazy {
        val available = configurationRepository.config?.languageSettings?.availableLanguages ?: emptySet()
        val apiAvailable = configurationRepository.masterConfig?.languages?.available ?: emptySet()
        // Use available language codes from the local config if they exist in the API's list
        available.filter { langCode ->
            LocaleHelper.containsMatchingLanguage(apiAvailable, langCode)
        }.toSet()
    }

    open var locale: Locale = Locale.getDefault()
        protected set

    companion object {
        internal const val TEXT_KEY_PREF_AGREE_TO_ALL = "preferences.content.agreeToAll"
        internal const val TEXT_KEY_PREF_DISAGREE_TO_ALL = "preferences.content.disagreeToAll"
        internal const val TEXT_KEY_PREF_SAVE = "preferences.content.save"
        internal const val TEXT_KEY_PREF_TEXT = "preferences.content.text"
        internal const val TEXT_KEY_PREF_TITLE = "preferences.content.title"
        internal const val TEXT_KEY_PREF_TEXT_VENDORS = "preferences.content.textVendors"
        internal const val TEXT_KEY_PREF_SUBTEXT_VENDORS = "preferences.content.subTextVendors"
        internal const val TEXT_KEY_NOTICE_NOTICE = "notice.content.notice"
        internal const val TEXT_KEY_NOTICE_DISMISS = "notice.content.dismiss"
        internal const val TEXT_KEY_NOTICE_LEARN_MORE = "notice.content.learnMore"

        internal const val DIDOMI_MACRO_PRIVACY_POLICY_URL = "{privacyPolicyURL}"
        internal const val DIDOMI_MACRO_WEBSITE_NAME = "{websiteName}"
    }

    /**
     * Both calls must finish here, because every public text getter reads the lateinit maps.
     */
    init {
        selectLocale()
        loadTexts()
    }

    /**
     * Replaces variables in the text and converts it to the requested case.
     */
    private fun replaceMacros(
        text: String?,
        variables: Map<String, String>,
        textCase: TextCase
    ): String? {
        if (text == null) {
            // Preserve null if input is null
            return null
        }
        // Blank input gives an empty string
        if (text.isBlank()) {
            return ""
        }
        var result: String = text
        // A blank value leaves its placeholder in the text untouched. Missing entries from
        // buildMacros are "", so their placeholders stay visible.
        variables.forEach {
            // Blank values are skipped
            if (it.value.isNotBlank()) {
                // The "%" form is replaced first. Replacing the bare key first would leave a stray
                // "%" in front of the value, so "%{websiteName}" with "Shop" would become "%Shop"
                // instead of "Shop".
                result = result.replace("%${it.key}", it.value).replace(it.key, it.value)
            }
        }
        // Case conversion follows the current locale, so the same text can convert differently
        // after a language change.
        return result.changeCase(textCase, locale)
    }

    /**
     * Load texts, not fully consolidate, in order to deal with default languages properly
     */
    private fun buildDistributedTexts(): Map<String, Map<String, String>> {
        val textsProperties = mutableMapOf<String, Map<String, String>>()

        val uiPreferences = configurationRepository.config?.preferencesConfig?.texts
        if (uiPreferences != null) {
            // When the section exists, every key is present even if its map is empty. getTexts
            // then returns an empty map, not null, and lookups fall through to resources.
            textsProperties += mapOf(
                TEXT_KEY_PREF_AGREE_TO_ALL to (uiPreferences.agreeToAll ?: emptyMap()),
                TEXT_KEY_PREF_DISAGREE_TO_ALL to (uiPreferences.disagreeToAll ?: emptyMap()),
                TEXT_KEY_PREF_SAVE to (uiPreferences.save ?: emptyMap()),
                TEXT_KEY_PREF_TEXT to (uiPreferences.text ?: emptyMap()),
                TEXT_KEY_PREF_TITLE to (uiPreferences.title ?: emptyMap()),
                TEXT_KEY_PREF_TEXT_VENDORS to (uiPreferences.textVendors ?: emptyMap()),
                TEXT_KEY_PREF_SUBTEXT_VENDORS to (uiPreferences.subTextVendors ?: emptyMap())
            )
        }

        val noticeTexts = configurationRepository.config?.noticeTexts?.entries
        if (noticeTexts != null) {
            textsProperties += mapOf(
                TEXT_KEY_NOTICE_NOTICE to (noticeTexts.notice ?: emptyMap()),
                TEXT_KEY_NOTICE_DISMISS to (noticeTexts.dismiss ?: emptyMap()),
                TEXT_KEY_NOTICE_LEARN_MORE to (noticeTexts.learnMore ?: emptyMap())
            )
        }
        return textsProperties
    }

    private fun mergeMacros(customVariables: Map<String, String>?): Map<String, String> {
        val mergedMap = macros.toMutableMap()
        if (!customVariables.isNullOrEmpty()) {
            // On a key clash, caller variables win over the built-in macros.
            mergedMap.putAll(customVariables)
        }
        return mergedMap
    }

    private fun buildMacros(): Map<String, String> {
        val config = configurationRepository.config
        // Empty string when a value is missing
        val privacyPolicyUrl = config?.textEntries?.privacyPolicyUrl ?: ""
        val websiteName = config?.textEntries?.websiteName ?: ""

        return mapOf(
            DIDOMI_MACRO_PRIVACY_POLICY_URL to privacyPolicyUrl,
            DIDOMI_MACRO_WEBSITE_NAME to websiteName,
            "\"{website_name}\"" to websiteName
        )
    }

    private fun loadTexts() {
        distributedTexts = buildDistributedTexts()
        textsConfiguration = configurationRepository.config?.texts ?: emptyMap() // Handle potential null

        // Entries from config texts replace whole per-language maps under the same key; they are
        // not merged per language. {en, fr} overridden by {de} leaves only {de}.
        val textsFromJson = distributedTexts.toMutableMap().apply { putAll(textsConfiguration) }
        consolidatedTexts = textsFromJson

        macros = buildMacros()
    }

    /** Selects and sets the locale based on API defaults, device settings, and available languages. */
    private fun selectLocale() {
        val defaultCountry = configurationRepository.masterConfig?.languages?.defaultCountries

        val hasDefaultLanguage = LocaleHelper.containsMatchingLanguage(supportedLanguages, defaultLanguage)

        // Returns null when there are no supported languages. The else branch below then handles
        // it.
        val language = LocaleHelper.pickLanguage(supportedLanguages, defaultCountry, Locale.getDefault())

        // If a language tag is found (which includes country code if present), use it directly
        locale = if (language.matchesPrimaryPattern()) {
            LocaleHelper.toLocale(language)
        } else {
            // Fallback logic
            val fallbackTag: String = when {
                hasDefaultLanguage -> defaultLanguage // default configured language is supported
                supportedLanguages.isNotEmpty() -> supportedLanguages.first() // Fallback to first supported language
                else -> configurationRepository.masterConfig?.languages?.defaultLanguage ?: "en" // Absolute fallback
            }
            // Convert fallback tag ("fr", "en-GB", etc) to Locale
            LocaleHelper.toLocale(fallbackTag)
        }
    }

    /**
     * Reselects the locale and reloads texts.
     */
    open fun reload() {
        // The device locale is read again, but the lazy language sets are not recomputed.
        selectLocale() // Re-evaluate locale based on current device settings
        loadTexts()    // Reload texts based on the new locale
    }

    /**
     * Changes the application's language.
     * @param languageCode language tag (e.g., "en", "es-MX").
     * @return True if the language was changed successfully, false otherwise.
     */
    open fun changeLanguage(languageCode: String): Boolean {
        // This rejects a badly formed tag before any matching, so the current locale and texts
        // stay unchanged.
        if (!languageCode.matchesPrimaryPattern()) {
            r0_2.f("Error, language '$languageCode' doesn't fit the requested format")
            return false
        }

        val languagesToPickFrom = supportedLanguages
        // Convert languageCode tag to Locale for picking
        val requestedLocale = LocaleHelper.toLocale(languageCode)
        // The requested tag must match a supported language, so a valid but unsupported tag gives
        // null and returns false.
        val pickedLanguage = LocaleHelper.pickLanguage(languagesToPickFrom,
            configurationRepository.masterConfig?.languages?.defaultCountries, requestedLocale)

        return if (pickedLanguage.matchesPrimaryPattern()) {
            try {
                // Assign the found tag (which includes country if applicable)
                locale = LocaleHelper.toLocale(pickedLanguage)
                loadTexts() // Reload texts for the new locale
                true
            } catch (e: Exception) {
                r0_2.f("Error, language '$pickedLanguage' is not supported.")
                // On failure the locale comes from the device settings again, not from the
                // previously chosen language.
                reload()
                false
            }
        } else {
            // The language is not supported.
            r0_2.f("Error, language '$languageCode' is not supported or not enabled.")
            false
        }
    }

    /**
     * Returns the language-specific translation.
     */
    @JvmOverloads
    open fun getCustomTranslation(translations: Map<String, String>?, textCase: TextCase = TextCase.NONE): String? {
        // This uses only the exact current tag, with no default-language fallback and no macros. A
        // missing entry gives null.
        return translations?.get(languageCode).changeCase(textCase, locale)
    }

    /**
     * Returns the language-specific translation with macros applied, falling back to the translation of `key`
     */
    @JvmOverloads
    open fun getCustomTranslationWithDefault(
        translations: Map<String, String>?,
        key: String,
        textCase: TextCase = TextCase.NONE
    ): String? {
        // A blank translation yields "" rather than null, so the key fallback runs only when the
        // map or its entry is missing.
        val customTranslation = replaceMacros(translations?.get(languageCode), macros, textCase)
        return customTranslation ?: getTranslation(key, textCase)
    }

    open val languageCode: String
        get() = LocaleTags.toTag(locale)

    open fun getTexts(key: String): Map<String, String>? {
        return consolidatedTexts[key]
    }

    /**
     * Returns the translated text for the key. `variables` can be used to inject macros.
     */
    @JvmOverloads
    open fun getTranslatedText(
        key: String,
        textCase: TextCase = TextCase.NONE,
        variables: Map<String, String>? = null
    ): String {
        getTexts(key)?.let { textForLanguage ->
            // Get the text for the *exact* current locale tag
            replaceMacros(textForLanguage[languageCode], mergeMacros(variables), textCase)?.takeIf { it.isNotBlank() }
                ?.let {
                    return it
                }

            // Fallback to the *exact* default locale tag if current is missing/blank
            replaceMacros(textForLanguage[defaultLanguage], mergeMacros(variables), textCase)?.takeIf { it.isNotBlank() }
                ?.let {
                    return it
                }
        }

        // If not found in the distributed texts, try the actual translation function (keys)
        // Pass the *exact* language tags
        getTranslation(key, textCase, variables, languageCode).takeIf { it.isNotBlank() }?.let { return it }
        // getTranslation returns the key itself when the resource is missing. So this
        // default-language lookup runs only when the current-language text comes back blank, or
        // the key is blank.
        getTranslation(key, textCase, variables, defaultLanguage).takeIf { it.isNotBlank() }?.let { return it }

        // Final fallback: return the key itself
        return key
    }

    @JvmOverloads
    open fun getTranslation(
        key: String?, textCase: TextCase = TextCase.NONE,
        variables: Map<String, String>? = null,
        language: String = languageCode
    ): String {
        // A null or blank key always gives "", never the key.
        if (key.isNullOrBlank()) return ""
        return resourcesHelper.getText(key, language)
            // Apply macros *after* retrieving the text
            ?.let { replaceMacros(it, mergeMacros(variables), textCase) } ?: key
    }

    /** The text of [key] as [getTranslatedText] gives it, under the name the screens call. */
    @JvmOverloads
    open fun translate(key: String, textCase: TextCase = TextCase.NONE, variables: Map<String, String>? = null): String =
        getTranslatedText(key, textCase, variables)

    /** [translate] with the placeholders ("{nb}", "{unit1}") in [argumentReplace] replaced. */
    @JvmOverloads
    open fun localize(key: String, textCase: TextCase = TextCase.NONE, argumentReplace: Map<String, String>? = null): String =
        getTranslatedText(key, textCase, argumentReplace)

    // The vendors screen's names for the same lookups: the text or null, with variables, with links, the configuration's own text.
    open fun getOptionalTranslation(key: String): String? = getTranslatedText(key).takeIf { it != key }
    open fun getTranslationWithMacros(key: String, textCase: TextCase, variables: Map<String, String>?): String = getTranslatedText(key, textCase, variables)
    open fun getTranslationWithLinks(key: String, textCase: TextCase, variables: Map<String, String>?): String = getTranslatedText(key, textCase, variables)
    open fun translateContent(translations: Map<String, String>?): String = getCustomTranslationWithDefault(translations, "") ?: ""
}
