/*
 * Adapts the consent configuration and LanguagesHelper to the about screen. The configuration is
 * read straight from ConfigManager, and getTextFor calls translate or getTranslation depending on
 * whether a language is given. getTextInLanguage is getTextFor with TextCase.NONE, and getText
 * passes its placeholders as variables.
 */
package app.about

import app.consent2.AppConfiguration
import app.consent2.ConfigManager
import app.time.LanguagesHelper
import app.time.TextCase

/** The consent configuration that [ConfigManager] loaded, under the name the about screen reads. */
internal val ConfigManager.appConfiguration: AppConfiguration
    get() = config

/**
 * The languages the about screen's privacy and partners texts are shown in. The consent
 * configuration names none, so both are null and those texts follow the current language.
 */
internal class ContentLanguages(val privacyLanguage: String? = null, val partnersLanguage: String? = null)

/**
 * Returns a new ContentLanguages with both languages null on every read; nothing in Settings is
 * consulted.
 */
internal val AppConfiguration.Settings.content: ContentLanguages
    get() = ContentLanguages()

/** The text of [key] with the placeholders in [params] (such as "{url}") replaced. */
internal fun LanguagesHelper.getText(key: String, params: Map<String, String>): String =
    translate(key, variables = params)

/** The text of [key] in [language] (the current language when null), in [textCase]. */
internal fun LanguagesHelper.getTextFor(language: String?, key: String, textCase: TextCase): String =
    if (language == null) translate(key, textCase) else getTranslation(key, textCase, language = language)

/** The text of [key] in [language] (the current language when null), as it is written. */
internal fun LanguagesHelper.getTextInLanguage(language: String?, key: String): String =
    getTextFor(language, key, TextCase.NONE)
