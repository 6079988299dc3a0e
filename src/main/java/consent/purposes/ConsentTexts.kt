/*
 * Thin extension wrappers over LanguagesHelper and EventsRepository, used under the names the view
 * models expect. The text helpers never return null. When the helper has no answer they return the
 * given fallback, the key or an empty string, so the result can go straight into a view.
 * translateDefault defaults textCase to NONE, and the event helper only forwards to post2.
 */
package consent.purposes

import app.bus.ConsentAction
import app.bus.EventsRepository
import app.time.LanguagesHelper
import app.time.TextCase

// The texts and events helpers under the names the preferences screens' view models call them by.

/** The configuration's own text in the current language, else the text of [fallback]. */
internal fun LanguagesHelper.o(key: Map<String, String>?, fallback: String): String =
    getCustomTranslationWithDefault(key, fallback) ?: fallback

/** The configuration's own text in the current language, "" when it has none. */
internal fun LanguagesHelper.l(translations: Map<String, String>?): String = getCustomTranslation(translations) ?: ""

/** The text of [key] (the app's texts, then the built-in ones). */
internal fun LanguagesHelper.translateDefault(key: String, textCase: TextCase = TextCase.NONE): String =
    translate(key, textCase)

/** The configuration's own text if it gives one, else the text of [key]. */
internal fun LanguagesHelper.translateFor(translations: Map<String, String>?, key: String): String =
    getCustomTranslationWithDefault(translations, key) ?: key

/**
 * Like translateFor but passes textCase through; when no text is found the raw key comes back
 * without textCase applied.
 */
internal fun LanguagesHelper.translateText(translations: Map<String, String>?, key: String, textCase: TextCase): String =
    getCustomTranslationWithDefault(translations, key, textCase) ?: key

/** Sends the event to the SDK's listeners (on the main thread). */
internal fun EventsRepository.g(event: ConsentAction) = post2(event)
