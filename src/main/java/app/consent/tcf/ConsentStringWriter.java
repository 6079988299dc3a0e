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
	void initialize(SharedPreferences prefs);

	/**
	 * Save user consent to shared preferences.
	 *
	 * @param prefs                       shared preferences
	 */
	void saveConsent(SharedPreferences prefs, int policyVersion, int vendorListVersion,
								   y_2 userConsent,
								   rj.a_2 appConfiguration,
								   rj.d_2 vendors,
								   List<fk.a_2> vendorsRestrictions,
								   String iabConsent);

	/**
	 * Persist that the user is subject to GDPR in shared preferences
	 * @param prefs shared preferences
	 * @param subjectToGdpr flag indicating that the user is subject to GDPR
	 */
	void setSubjectToGdpr(SharedPreferences prefs, boolean subjectToGdpr);

	/**
	 * Read the stored consent string from shared preferences
	 * @param prefs shared preferences
	 */
	String getConsentString(SharedPreferences prefs);
}
