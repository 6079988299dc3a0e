/*
 * Writes IAB TCF v2 consent data into SharedPreferences under the IABTCF_ keys. updateConsentData
 * turns the consent status's purpose and vendor collections into integer ID lists and encodes them
 * into a TC string with the iabtcf TCStringEncoder. It then stores that string alongside one
 * '0'/'1' bitfield string per ID category. syncCmpIdentity and setGdprApplies write their keys
 * only when the stored value differs, and syncCmpIdentity also clears older IABConsent_ keys. The
 * fixed CMP id and version go into both the string and the preferences.
 */
package app.consent.tcf

import android.content.SharedPreferences
import androidx.core.content.edit
import app.consent2.AppConfiguration
import app.consent2.VendorList
import com.iabtcf.encoder.PublisherRestrictionEntry
import com.iabtcf.encoder.TCStringEncoder
import consent.restrictions.PublisherRestriction
import io.didomi.sdk.Vendor as l5_2
import io.didomi.sdk.r0_2
import io.didomi.sdk.Purpose as t0_2
import io.didomi.sdk.y_2
import java.util.Date

class TcfV2Support : ConsentStringWriter {

    // CMP Id
    val cmpId: Int = 7

    // CMP Version Id
    val cmpVersion: Int = 1

    // TCF Version
    private val tcfVersion: Int = 2

    // Specifies the screen (the UI framework) from which the user took the action.
    private var consentScreen: Int = 0

    /**
     * These set the widths of the special-feature and purpose bitfield strings. IDs above these
     * counts are left out of those strings but are still encoded in the TC string.
     */
    private val specialFeatureCount = 12
    private val purposeCount = 24

    init {
        r0_2.c("Enabling support for TCFv2")
    }

    private fun buildTcStringBuilder(
        created: Date,
        lastUpdated: Date?,
        consentLanguage: String?,
        vendorListVersion: Int,
        tcfPolicyVersion: Int,
        specialFeatures: List<Int>,
        purposesConsent: List<Int>,
        purposesLiTransparency: List<Int>,
        vendorConsent: List<Int>,
        vendorLi: List<Int>,
        publisherRestrictions: List<PublisherRestrictionEntry>,
        iso31661Alpha2CountryCode: String?
    ): TCStringEncoder.Builder {
        // Three flags are fixed here: isServiceSpecific true, and useNonStandardStacks and
        // purposeOneTreatment false. updateConsentData mirrors the two false flags as 0 in the
        // preferences, so changing one place means changing the other.
        val builder = TCStringEncoder.newBuilder()
            .version(tcfVersion)
            .created(created.toInstant())
            .lastUpdated(lastUpdated?.toInstant())
            .cmpId(cmpId)
            .cmpVersion(cmpVersion)
            .consentScreen(consentScreen)
            .consentLanguage(consentLanguage)
            .vendorListVersion(vendorListVersion)
            .tcfPolicyVersion(tcfPolicyVersion)
            .isServiceSpecific(true)
            .useNonStandardStacks(false)
            .purposeOneTreatment(false)
            .publisherCC(iso31661Alpha2CountryCode)

        // Each list is added one ID at a time, and the builder is returned without encoding, so
        // the caller decides when to call encode().
        for (specialFeature in specialFeatures) {
            builder.addSpecialFeatureOptIns(specialFeature)
        }

        for (purposeConsent in purposesConsent) {
            builder.addPurposesConsent(purposeConsent)
        }
        for (purposeLiTransparency in purposesLiTransparency) {
            builder.addPurposesLITransparency(purposeLiTransparency)
        }
        for (vendorConsent in vendorConsent) {
            builder.addVendorConsent(vendorConsent)
        }
        for (vendorLegitimateInterest in vendorLi) {
            builder.addVendorLegitimateInterest(vendorLegitimateInterest)
        }

        for (publisherRestrictionEntry in publisherRestrictions) {
            builder.addPublisherRestrictionEntry(publisherRestrictionEntry)
        }

        return builder
    }

    /**
     * Null preferences make this a no-op. The default of -1 makes a missing key count as
     * different, so it gets written. Legacy keys are cleared on every call, even when the identity
     * is unchanged.
     */
    override fun syncCmpIdentity(sharedPreferences: SharedPreferences?) {
        sharedPreferences?.let {
            if (it.getInt("IABTCF_CmpSdkID", -1) != cmpId ||
                it.getInt("IABTCF_CmpSdkVersion", -1) != cmpVersion
            ) {
                it.edit {
                    putInt("IABTCF_CmpSdkID", cmpId)
                    putInt("IABTCF_CmpSdkVersion", cmpVersion)
                }
            }

            clearLegacyPreferences(it)
        }
    }

    override fun setGdprApplies(sharedPreferences: SharedPreferences?, gdprApplies: Boolean) {
        sharedPreferences?.let {
            // The flag is stored as 1 or 0. For example, gdprApplies true with a stored 1 skips
            // the write, while a missing key (-1) always causes one.
            if (it.getInt("IABTCF_gdprApplies", -1) != if (gdprApplies) 1 else 0) {
                it.edit {
                    putInt("IABTCF_gdprApplies", if (gdprApplies) 1 else 0)
                }
            }
        }
    }

    /**
     * This returns whatever updateConsentData last stored, or null if it has never stored a
     * string.
     */
    override fun getConsentString(sharedPreferences: SharedPreferences): String? {
        return sharedPreferences.getString("IABTCF_TCString", null)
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
        // Without preferences or a consent status, nothing is written and earlier stored values
        // stay unchanged.
        if (sharedPreferences == null || consentStatus == null) {
            return
        }

        // Collecting consent data
        val specialFeatureIds = collectPurposeIds(consentStatus.h().values, true)
        // The same collection feeds both lists, split by the flag collectPurposeIds compares
        // against. Entries matching true become special-feature IDs and entries matching false
        // become purpose-consent IDs.
        val purposeConsentIds = collectPurposeIds(consentStatus.h().values, false)
        val purposeLegitimateInterestIds =
            collectPurposeIds(consentStatus.f().values, false)
        val vendorConsentIds = collectVendorIds(consentStatus.i().values)
        val vendorLegitimateInterestIds =
            collectVendorIds(consentStatus.g().values)
        // Only restrictions that carry vendor IDs and are not special-feature ones survive this
        // step.
        val publisherRestrictionEntries = buildPublisherRestrictions(publisherRestrictions)
        // In the call below, languageCode.substring(0, 2) keeps the first two characters, so
        // "fr-FR" becomes "fr"; a code shorter than two characters throws
        // StringIndexOutOfBoundsException. vendorList.formatVersion serves as the policy version.
        val country = appConfiguration.app.country

        // Building TC string
        val builder = buildTcStringBuilder(
            consentStatus.a(),
            consentStatus.l(),
            languageCode.substring(0, 2),
            vendorList.version,
            vendorList.formatVersion,
            specialFeatureIds,
            purposeConsentIds,
            purposeLegitimateInterestIds,
            vendorConsentIds,
            vendorLegitimateInterestIds,
            publisherRestrictionEntries,
            country
        )

        // Updating shared preferences
        sharedPreferences.edit {
            // androidx edit runs this block before apply(), so if encode() throws, none of these
            // keys are written.
            putString("IABTCF_TCString", builder.encode())
            // This stores the same formatVersion that was encoded as the TC string's policy
            // version, so the two agree.
            putInt("IABTCF_PolicyVersion", vendorList.formatVersion)
            putString("IABTCF_PublisherCC", country)
            putInt("IABTCF_PurposeOneTreatment", 0)
            putInt("IABTCF_UseNonStandardStacks", 0)
            // For example, special-feature IDs [1, 3] are stored as "101000000000", twelve
            // characters wide.
            putString(
                "IABTCF_SpecialFeaturesOptIns",
                encodeBitfield(specialFeatureIds, specialFeatureCount)
            )
            putString(
                "IABTCF_PurposeConsents",
                encodeBitfield(purposeConsentIds, purposeCount)
            )
            putString(
                "IABTCF_PurposeLegitimateInterests",
                encodeBitfield(purposeLegitimateInterestIds, purposeCount)
            )
            // Vendor bitfields are as wide as vendorList.maxVersion, so vendor IDs above that
            // value are absent from these strings.
            putString(
                "IABTCF_VendorConsents",
                encodeBitfield(vendorConsentIds, vendorList.maxVersion)
            )
            putString(
                "IABTCF_VendorLegitimateInterests",
                encodeBitfield(vendorLegitimateInterestIds, vendorList.maxVersion)
            )
        }
    }

    /**
     * Removes the older IABConsent_ keys listed below; a null argument does nothing.
     */
    fun clearLegacyPreferences(sharedPreferences: SharedPreferences?) {
        if (sharedPreferences == null) {
            return
        }
        sharedPreferences.removeKeys(
            arrayOf(
            "IABConsent_CMPPresent",
            "IABConsent_SubjectToGDPR",
            "IABConsent_ConsentString",
            "IABConsent_ParsedPurposeConsents",
            "IABConsent_ParsedVendorConsents",
            ))
    }

    /**
     * Keeps only entries whose o() equals isEnabled and parses each j() as an Int. A null j() is
     * skipped. A failed parse passes its message and exception to r0_2.e, and that entry is
     * skipped.
     */
    fun collectPurposeIds(purposes: Iterable<t0_2>, isEnabled: Boolean): List<Int> {
        val purposeIds = mutableListOf<Int>()
        val filteredPurposes = purposes.filter { it.o() == isEnabled }
        for (purpose in filteredPurposes) {
            try {
                purpose.j()?.toInt()
            } catch (exception: Exception) {
                r0_2.e("Invalid IAB purpose ID \"${purpose.j()}\" cannot be converted to an integer", exception)
                null
            }?.let {
                purposeIds.add(it)
            }
        }
        // distinct keeps the first occurrence order, so parsed IDs 1, 1, 3 become [1, 3].
        return purposeIds.distinct()
    }

    fun collectVendorIds(vendors: Iterable<l5_2>): List<Int> {
        val vendorIds = mutableListOf<Int>()
        for (vendor in vendors) {
            // IAB vendors carry the IAB ID as their own ID, others may carry it separately
            val vendorId = if (vendor.m() == "iab") {
                try {
                    vendor.j()?.toInt()
                } catch (exception: Exception) {
                    r0_2.e("Invalid vendor ID \"${vendor.j()}\" cannot be converted to an integer", exception)
                    null
                }
            } else {
                try {
                    vendor.i()?.toInt()
                } catch (exception: Exception) {
                    r0_2.e("Invalid IAB vendor ID \"${vendor.i()}\" cannot be converted to an integer", exception)
                    null
                }
            }

            vendorId?.let { vendorIds.add(it) }
        }
        // Duplicate IDs, such as an IAB vendor and another vendor carrying the same number, are
        // collapsed, keeping first order.
        return vendorIds.distinct()
    }

    @Suppress("ReturnCount")
    fun buildPublisherRestrictions(
        publisherRestrictions: List<PublisherRestriction>
    ): List<PublisherRestrictionEntry> {
        val result = mutableListOf<PublisherRestrictionEntry>()
        for (pubRestriction in publisherRestrictions) {
            // Special-feature restrictions are treated as having no vendors, so they never yield
            // an entry.
            val vendorIds = if (pubRestriction.specialFeature) null else pubRestriction.tcStringVendorIds
            // An empty or null vendor set also yields no entry. Otherwise the purpose, restriction
            // type and a copy of the vendor set go into one entry.
            val entry = if (vendorIds != null && vendorIds.isNotEmpty()) {
                PublisherRestrictionEntry.newBuilder()
                    .purposeId(pubRestriction.purposeIabId)
                    .restrictionType(pubRestriction.restrictionType)
                    .addVendor(IntIterables.createIntIterable(vendorIds))
                    .build()
            } else null
            entry?.let { result.add(it) }
        }
        return result
    }

    // One character per ID from 1 to maxCount: '1' if the ID is present, '0' otherwise
    fun encodeBitfield(ids: List<Int>, maxCount: Int): String {
        val consentTrue = ('1').toString()
        val consentFalse = ('0').toString()

        var bitfield = ""

        // For example, ids [2, 4] with maxCount 5 give "01010". An ID of 0, a negative ID or one
        // above maxCount leaves no mark, and a maxCount of 0 or less gives "".
        for (i in 1..maxCount) {
            bitfield += if (ids.contains(i)) consentTrue else consentFalse
        }

        return bitfield
    }

    /**
     * This matches tcfVersion, which is encoded into the TC string.
     */
    override fun getVersion(): Int = 2
}
