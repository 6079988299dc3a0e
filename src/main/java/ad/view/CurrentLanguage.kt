/*
 * Resolves the language on each read, fetching the manager through the lambda every time.
 */
package ad.view

import app.di2.AdUseCases
import app.repository.LanguageManager
import eu.fenrifen.core.models.ModelLanguage

/**
 * The app's language as the language manager resolved it from the device locale at start
 * (ConfigurationService); its name is the base code ("fr" for "fr_BE"), which the ad screens'
 * tracking compares.
 */
class CurrentLanguage(private val manager: () -> LanguageManager) {
    /**
     * Each read builds a new ModelLanguage. Splitting at "_" or "-" keeps the first part, so
     * "en-GB" gives "en" and "de" stays whole.
     */
    val current: ModelLanguage?
        get() = manager().currentCode.let { ModelLanguage(it, it.split("_", "-").first()) }

    fun execute(): ModelLanguage? = current
}

fun AdUseCases.languages(): CurrentLanguage = CurrentLanguage(LanguageManager::getInstance)

fun AdUseCases.currentLanguage(): CurrentLanguage = languages()
