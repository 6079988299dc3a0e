/*
 * Writes, reads and clears IAB TCF v1 consent data in Android SharedPreferences under IABConsent_
 * keys. updateConsentData gathers purpose and vendor ids from userConsent as strings and parses
 * them to integers. It encodes them through buildConsentString and stores the result with two bit
 * strings in one editor apply. syncCmpIdentity marks a consent platform as present and then
 * removes any TCFv2 IABTCF_ keys through clearTcfKeys.
 */
package app.consent.tcf;

import android.content.SharedPreferences;

import io.didomi.sdk.Purpose;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.r0_2;
import io.didomi.sdk.y_2;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class implements the storage of the IAB consent string in shared preferences.
 */
public class IabConsentStorage implements ConsentStringWriter {

	/**
	 * Returned by getVersion as this writer's TCF version.
	 */
	private final static int VERSION = 1;

	public IabConsentStorage() {
		r0_2.a("Enabling support for TCFv1");
	}

	/**
	 * Generate the IAB consent string
	 * @param created	The date when the consent string was created
	 * @param lastUpdated The date when the consent string was last updated
	 * @return An IAB consent string
	 */
	private String buildConsentString(Date created,
												Date lastUpdated,
												int version,
												int cmpId,
												Set<Integer> allowedPurposeIds,
												Set<Integer> allowedVendorIds) {
		// Fixed fields are screen id 0, CMP id 7, CMP version 1, language en and encoding type 0,
		// with vendor ids as a bit field. The version argument becomes the max vendor id and cmpId
		// becomes the vendor list version. A null date throws here and is caught in
		// updateConsentData.
		return com.iab.gdpr.consent.VendorConsentEncoder.toBase64String(new com.iab.gdpr.consent.implementation.v1.VendorConsentBuilder()
				.withConsentRecordCreatedOn(created.toInstant())
				.withConsentRecordLastUpdatedOn(lastUpdated.toInstant())
				.withConsentScreenID(0)
				.withMaxVendorId(version)
				.withVendorListVersion(cmpId)
				.withCmpID(7)
				.withCmpVersion(1)
				.withConsentLanguage("en")
				.withAllowedPurposeIds(allowedPurposeIds)
				.withVendorEncodingType(0)
				.withBitField(allowedVendorIds)
				.build());
	}

	@Override
	public int getVersion() {
		return VERSION;
	}

	@Override
	public void syncCmpIdentity(SharedPreferences prefs) {
		// A null prefs makes the whole call a no-op.
		if (prefs == null) {
			return;
		}

		// Written only when the key is absent, so an existing stored value is left as it is.
		if (!prefs.contains("IABConsent_CMPPresent")) {
			// Indicate that there is a consent management platform present
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("IABConsent_CMPPresent", true);
			editor.apply();
		}

		// Runs on every call, even when the flag was already present.
		clearTcfKeys(prefs);
	}

	@Override
	public void setGdprApplies(SharedPreferences prefs, boolean subjectToGdpr) {
		String newValue = subjectToGdpr ? "1" : "0";
		// Skips the write when the stored string already matches, e.g. a stored 1 with
		// subjectToGdpr true.
		if (!prefs.contains("IABConsent_SubjectToGDPR")
				|| !prefs.getString("IABConsent_SubjectToGDPR", "").equals(newValue)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("IABConsent_SubjectToGDPR", newValue);
			editor.apply();
		}
	}

	@Override
	public String getConsentString(SharedPreferences prefs) {
		// Null when no consent string has been stored.
		return prefs.getString("IABConsent_ConsentString", null);
	}

	@Override
	public void updateConsentData(SharedPreferences prefs,
							int policyVersion,
							int vendorListVersion,
							y_2 userConsent,
							app.consent2.AppConfiguration appConfiguration,
							app.consent2.VendorList vendors,
							List<consent.restrictions.PublisherRestriction> vendorsRestrictions,
							String iabConsent) {

		try {
			// Get the list of the allowed purposes
			Set<String> allowedPurposeIds = new HashSet<>();
			// Collected as strings in a set, so duplicate ids collapse before parsing.
			for (Purpose purpose : userConsent.h().values()) {
				if (purpose.j() != null) {
					allowedPurposeIds.add(purpose.j());
				}
			}

			// Get the list of the allowed vendors
			Set<String> allowedVendorIds = new HashSet<>();
			for (Vendor vendor : userConsent.i().values()) {
				String vendorId;
				// When u() is true j() is used, otherwise i(). A vendor with neither is skipped,
				// and a null j() reaches parseInt and aborts the update.
				if (vendor.u()) {
					vendorId = vendor.j();
				} else if (vendor.i() != null) {
					vendorId = vendor.i();
				} else {
					continue;
				}

				allowedVendorIds.add(vendorId);
			}

			// Build the IAB consent string
			Set<Integer> allowedPurposeIdsList = new HashSet<>();
			// parseInt throws on any non-numeric id, which ends the whole update in the catch
			// below with nothing written.
			for (String allowedPurposeId: allowedPurposeIds) {
				allowedPurposeIdsList.add(Integer.parseInt(allowedPurposeId));
			}
			Set<Integer> allowedVendorIdsList = new HashSet<>();
			for (String allowedVendorId: allowedVendorIds) {
				allowedVendorIdsList.add(Integer.parseInt(allowedVendorId));
			}

			String iabConsent1 = buildConsentString(
					userConsent.a(),
					userConsent.l(),
					policyVersion,
					vendorListVersion,
					allowedPurposeIdsList,
					allowedVendorIdsList);
			// Only a non-empty encoding is stored, and the three keys are written in one apply.
			if (iabConsent1.length() > 0) {

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("IABConsent_ConsentString", iabConsent1);
				// Fixed length 20, so purpose ids 1 to 20 map to positions: {1,3} gives 10100
				// followed by fifteen zeros, and higher ids are dropped.
				editor.putString("IABConsent_ParsedPurposeConsents",
						SetIntIterator.toBitString(allowedPurposeIdsList, 20));
				// The vendor bit string is policyVersion long, so only vendor ids from 1 to
				// policyVersion are marked.
				editor.putString("IABConsent_ParsedVendorConsents",
						SetIntIterator.toBitString(allowedVendorIdsList, policyVersion));
				editor.apply();
			}

		} catch (Exception e) {
			r0_2.e("Unable to save the IAB consent information to shared preferences", e);
		}
	}

	/**
	 * Removes only those listed TCFv2 keys that are present, in a single apply; a null prefs does
	 * nothing.
	 */
	public void clearTcfKeys(SharedPreferences sharedPreferences) {
		if (sharedPreferences != null) {
			// Clear TCFv2 keys if needed
			SetIntIterator.removeKeys(sharedPreferences, new String[]{
					"IABTCF_CmpSdkID",
					"IABTCF_CmpSdkVersion",
					"IABTCF_PolicyVersion",
					"IABTCF_gdprApplies",
					"IABTCF_PublisherCC",
					"IABTCF_PurposeOneTreatment",
					"IABTCF_UseNonStandardStacks",
					"IABTCF_TCString",
					"IABTCF_VendorConsents",
					"IABTCF_VendorLegitimateInterests",
					"IABTCF_PurposeConsents",
					"IABTCF_PurposeLegitimateInterests",
					"IABTCF_SpecialFeaturesOptIns",
					"IABTCF_PublisherConsent",
					"IABTCF_PublisherLegitimateInterests",
					"IABTCF_PublisherCustomPurposesConsents",
					"IABTCF_PublisherCustomPurposesLegitimateInterests",
			});
		}
	}
}
