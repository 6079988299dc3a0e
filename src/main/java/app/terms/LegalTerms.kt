/*
 * Each method creates the legal fragment first and wraps it in a Screen; showing it takes build().
 * Typed flows pass both translations and configuration to LegalFragment, and the account screen
 * passes translations only.
 */
package app.terms

import app.config.AppConfiguration
import app.legal.LegalHost
import app.navigation.BaseScreenFragment
import app.repository.TranslationRepository
import ui.ids.LegalFragment

/**
 * Opens the legal screen (LegalFragment): the terms of one flow by [LegalHost.Type], or the
 * account's legal texts by request key alone. Each call gives a [Screen] whose build() is the
 * fragment to show; the fragment sends its result under the request key.
 */
class LegalTerms(
    private val translations: TranslationRepository,
    private val configuration: AppConfiguration,
) {
    /**
     * Holds the host that was already created; build() only converts it with asBaseScreen.
     */
    class Screen(private val host: LegalHost) {
        fun build(): BaseScreenFragment = host.asBaseScreen()
    }

    /** The legal terms of the flow [type]. */
    fun screenOfType(requestKey: String, type: LegalHost.Type): Screen =
        Screen(LegalFragment.createFragment(requestKey, type, translations, configuration))

    /** The account's legal texts. */
    fun screen(requestKey: String): Screen =
        Screen(LegalFragment.createAccountFragment(requestKey, translations))

    /**
     * forKey, fragmentFor and request are other names for screenOfType; byKey, termsFragmentFor,
     * privacyPolicy and invoke are other names for screen.
     */
    fun forKey(requestKey: String, type: LegalHost.Type): Screen = screenOfType(requestKey, type)
    fun fragmentFor(requestKey: String, type: LegalHost.Type): Screen = screenOfType(requestKey, type)
    fun request(requestKey: String, type: LegalHost.Type): Screen = screenOfType(requestKey, type)
    fun byKey(requestKey: String): Screen = screen(requestKey)
    fun termsFragmentFor(requestKey: String): Screen = screen(requestKey)
    /**
     * privacyPolicy returns the same account screen as screen(), not a separate page.
     */
    fun privacyPolicy(requestKey: String): Screen = screen(requestKey)
    /**
     * invoke lets an instance be called directly, as legalTerms(key).
     */
    operator fun invoke(requestKey: String): Screen = screen(requestKey)
}
