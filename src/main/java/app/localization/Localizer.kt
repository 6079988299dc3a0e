/*
 * Offers translate and localize as two names for the same call to the repository's translate.
 */
package app.localization

import app.repository.TranslationRepository

/** Looks a translation code up in the given repository. */
object Localizer {
    fun translate(repository: TranslationRepository, code: String): String = repository.translate(code)

    fun localize(repository: TranslationRepository, code: String): String = repository.translate(code)
}
