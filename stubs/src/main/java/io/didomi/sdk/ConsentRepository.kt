// Stand-in for the consent SDK's consent repository (io.didomi.sdk, not served by any registry):
// holds the user's consent token, kept as JSON in the app's shared preferences, and on save writes
// the IAB TCF values through the TCF writer. Only the members the app's files call.
// ConsentRepository is the class; w_2 is the short name some of the app's files use for it.
package io.didomi.sdk

import android.content.SharedPreferences
import app.consent.state.toJson
import app.consent.tcf.ConsentStringWriter
import app.consent2.ConfigManager
import app.support.ConsentJsonParser
import app.time.LanguagesHelper
import java.util.Date

class ConsentRepository(
    private val sharedPreferences: SharedPreferences,
    private val vendorRepository: VendorRepository,
    private val configurationRepository: ConfigManager,
    private val tcfRepository: ConsentStringWriter,
    private val languagesHelper: LanguagesHelper,
) {
    private var token: y_2? = null

    /**
     * The current consent token: the one the entry point holds (the user's last choice), else the
     * saved one, or a new empty one when none is saved.
     */
    fun d(): y_2 = Didomi.getInstance().getToken() ?: token ?: load().also { token = it }

    private fun load(): y_2 {
        val json = sharedPreferences.getString(TOKEN_KEY, null)
        return try {
            ConsentJsonParser.parseConsent(json, vendorRepository)
        } catch (e: Exception) {
            Date().let { y_2(it, it, tcfVersion = tcfRepository.version) }
        }
    }

    /** Essential purposes: they need no choice from the user. */
    fun f(): Set<Purpose> = vendorRepository.B().filter { it.m() }.toSet()

    /** The given purposes without the essential ones. */
    fun r(purposes: Collection<Purpose>): Set<Purpose> = purposes.filterNot { it.m() }.toSet()

    /** Sets the token's last sync date (saved by [t]). */
    fun v(date: Date) {
        d().setLastSync(date)
    }

    /** Saves the token and writes the TCF consent values from it. */
    fun t() {
        val consent = d()
        sharedPreferences.edit().putString(TOKEN_KEY, consent.toJson().toString()).apply()
        val vendorList = configurationRepository.vendorList ?: return
        tcfRepository.updateConsentData(
            sharedPreferences,
            vendorList.version,
            vendorList.maxVersion,
            consent,
            configurationRepository.config,
            vendorList,
            emptyList(),
            languagesHelper.locale.language,
        )
    }

    private companion object {
        const val TOKEN_KEY = "consent_token"
    }
}

typealias w_2 = ConsentRepository
