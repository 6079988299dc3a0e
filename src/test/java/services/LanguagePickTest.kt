/*
 * Checks LocaleHelper.pickLanguage for a regional locale absent from the listed languages. It
 * resolves through a language-to-country map to a listed language-region tag, and gives null when
 * no map entry exists and no bare language entry matches.
 */
package services

import app.time.LocaleHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Locale

/** How the texts' language is picked for the device locale from the languages the config lists. */
class LanguagePickTest {

    @Test
    fun regionalLocaleFallsBackToTheLanguagesConventionalCountry() {
        // The listed keys mix a bare language ("en") with a language-region tag ("fr-FR").
        val available = setOf("en", "fr-FR")
        val canadianFrench = Locale("fr", "CA")

        // fr-CA is not listed; the conventional country of fr (FR) gives the listed fr-FR.
        assertEquals("fr-FR", LocaleHelper.pickLanguage(available, mapOf("fr" to "FR"), canadianFrench))
        // Without that mapping only a plain "fr" entry would match, and there is none.
        assertNull(LocaleHelper.pickLanguage(available, emptyMap(), canadianFrench))
    }
}
