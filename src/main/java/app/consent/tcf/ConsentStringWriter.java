package app.consent.tcf;

import android.content.SharedPreferences;

import io.didomi.sdk.y_2;

import java.util.List;

/**
 * Interface responsible for storing the IAB TCF consent string in shared preferences.
 */
public interface ConsentStringWriter {

	/**
	 * Get the TCF version code
	 * @return Version of the TCF used by the current writer implementation
	 */
	int getVersion();

	/**
	 * Perform any initialization logic that might be required
	 * @param prefs shared preferences
	 */
	void syncCmpIdentity(SharedPreferences prefs);

	/**
	 * Save user consent to shared preferences.
	 *
	 * @param prefs                       shared preferences
	 */
	void updateConsentData(SharedPreferences prefs, int policyVersion, int vendorListVersion,
								   y_2 userConsent,
								   app.consent2.AppConfiguration appConfiguration,
								   app.consent2.VendorList vendors,
								   List<consent.restrictions.PublisherRestriction> vendorsRestrictions,
								   String iabConsent);

	/**
	 * Persist that the user is subject to GDPR in shared preferences
	 * @param prefs shared preferences
	 * @param subjectToGdpr flag indicating that the user is subject to GDPR
	 */
	void setGdprApplies(SharedPreferences prefs, boolean subjectToGdpr);

	/**
	 * Read the stored consent string from shared preferences
	 * @param prefs shared preferences
	 */
	String getConsentString(SharedPreferences prefs);
}
