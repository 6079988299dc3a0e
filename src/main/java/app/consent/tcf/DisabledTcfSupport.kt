/*
 * Implements ConsentStringWriter so that it reports version 2 but stores nothing. Every write
 * method ignores its arguments, and getConsentString returns null even when the preferences hold a
 * TC string.
 */
package app.consent.tcf

import android.content.SharedPreferences
import app.consent2.AppConfiguration
import app.consent2.VendorList
import consent.restrictions.PublisherRestriction
import io.didomi.sdk.r0_2
import io.didomi.sdk.y_2

class DisabledTcfSupport : ConsentStringWriter {
    /**
     * This returns 2 although no TCFv2 data is written, so a caller can't use the version alone to
     * tell which implementation it holds.
     */
    override fun getVersion(): Int = 2

    /**
     * This block runs on every construction, so each new instance repeats this call.
     */
    init {
        r0_2.c("Not enabling support for TCFv2")
    }

    override fun syncCmpIdentity(sharedPreferences: SharedPreferences?) {
        // Do nothing
    }

    override fun setGdprApplies(sharedPreferences: SharedPreferences?, gdprApplies: Boolean) {
        // Do nothing
    }

    /**
     * The result is always null, so nothing is ever read back through this writer, whatever the
     * preferences contain.
     */
    override fun getConsentString(sharedPreferences: SharedPreferences): String? {
        return null
    }

    override fun updateConsentData(
        sharedPreferences: SharedPreferences?,
        vendorListVersion: Int,
        vendorListMaxId: Int,
        consentStatus: y_2?,
        appConfiguration: AppConfiguration,
        vendorList: VendorList,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    ) {
        // Do nothing
    }
}
