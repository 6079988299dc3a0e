/*
 * Turns publisher restriction entries from the app configuration into PublisherRestriction objects
 * and applies them to the required vendors' purpose lists. Construction runs each entry through
 * buildRestriction, which checks purpose, type and vendor scope, logs and drops failures, and
 * fills two id sets: vendorIds for the required vendors to change, and tcStringVendorIds, taken
 * from the vendor id range or from matchesRestriction. Building changes no vendor;
 * applyRestrictions must be called afterwards, and it rewrites each found vendor's purpose,
 * legitimate interest or special feature lists in place.
 */
package consent.restrictions

import app.consent2.AppConfiguration
import app.consent2.VendorList
import app.support.findVendor
import com.iabtcf.v2.RestrictionType
import io.didomi.sdk.NotificationSettingsViewModel
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor

class PublisherRestrictions(
    restrictions: List<AppConfiguration.Config.Publisher.Restrictions.Restriction>?,
    private val iabConfiguration: VendorList,
    private val availablePurposes: Map<String, Purpose>,
    private val requiredVendors: Set<Vendor>
) {

    /**
     * An entry that fails validation becomes null in buildRestriction and is dropped, and a null
     * configuration list gives an empty list. The vendor list's maxVersion is passed as the
     * highest vendor id for the 'all' and exclusion ranges.
     */
    val restrictions: List<PublisherRestriction> = restrictions?.mapNotNull {
        buildRestriction(
            iabConfiguration.maxVersion,
            availablePurposes,
            requiredVendors,
            it
        )
    } ?: emptyList()

    /**
     * Only vendorIds is used here, not tcStringVendorIds, and an id with no matching required
     * vendor is skipped. Restrictions run in list order, so a later one sees lists already changed
     * by earlier ones.
     */
    fun applyRestrictions() {
        restrictions.forEach { restriction ->
            restriction.vendorIds?.forEach { id ->
                val vendor = requiredVendors.findVendor(id.toString())
                vendor?.let {
                    applyRestriction(vendor, restriction)
                }
            }
        }
    }

    companion object RestrictionFactory {

        /**
         * Prefers iabId over id, and returns null for a non-IAB vendor, an excluded id or a
         * non-numeric id. Exclusion compares strings before parsing, so an excluded "07" does not
         * match a vendor id "7".
         */
        private fun parseVendorId(vendor: Vendor, excludedVendorIds: Set<String>?): Int? {
            if (!vendor.isIabVendor) return null
            val vendorId = vendor.iabId ?: vendor.id
            if (excludedVendorIds?.contains(vendorId) == true) {
                return null
            }
            try {
                return vendorId.toInt()
            } catch (_: NumberFormatException) {
                // Exception: vendor-id not an integer
                NotificationSettingsViewModel.logError("Vendor IAB id $vendorId is not integer, this should not be happening")
            }
            return null
        }

        /**
         * A purpose with no iabId is logged as non-TCF and gives null, as does a non-numeric
         * iabId.
         */
        private fun parsePurposeId(purpose: Purpose): Int? {
            val id = purpose.iabId ?: run {
                NotificationSettingsViewModel.logError(
                    "Purpose ${purpose.name} specified in publisher restrictions is not a TCF purpose"
                )
                return null
            }
            try {
                return id.toInt()
            } catch (_: NumberFormatException) {
                // Exception: purpose-id not an integer.
                NotificationSettingsViewModel.logError("Error : Purpose iabId $id is not an integer")
            }
            return null
        }

        /**
         * Logs a distinct error for a missing vendor, a non-IAB vendor or a non-numeric id, and
         * parses the configured id string rather than the vendor's own iabId.
         */
        private fun parseListedVendorId(vendor: Vendor?, id: String): Int? {
            if (vendor != null) {
                if (vendor.isIabVendor) {
                    try {
                        return id.toInt()
                    } catch (e: NumberFormatException) {
                        NotificationSettingsViewModel.logError("Vendor ids for publisher restrictions should be numerical values. Invalid value : $id")
                    }
                } else {
                    NotificationSettingsViewModel.logError("Vendor $id specified in publisher restrictions is not an IAB vendor.")
                }
            } else {
                NotificationSettingsViewModel.logError("Vendor $id specified in publisher restrictions is not present.")
            }
            return null
        }

        /**
         * NOT_ALLOWED on a special feature removes the feature by its IAB id string, while every
         * other case works on the string purposeId. Any other restriction type leaves the vendor
         * unchanged.
         */
        fun applyRestriction(vendor: Vendor, publisherRestriction: PublisherRestriction) {
            when (publisherRestriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> {
                    if (publisherRestriction.specialFeature) {
                        removeSpecialFeature(vendor, publisherRestriction.purposeIabId.toString())
                    } else {
                        removeDisallowedPurpose(vendor, publisherRestriction.purposeId)
                    }
                }
                RestrictionType.REQUIRE_CONSENT -> {
                    addConsentRequirement(vendor, publisherRestriction.purposeId)
                }
                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> {
                    addLegitimateInterest(vendor, publisherRestriction.purposeId)
                }
                else -> {}
            }
        }

        /**
         * Tells whether applying the restriction would change this vendor. NOT_ALLOWED needs the
         * purpose in either the consent or the legitimate interest list and never matches a
         * special feature; each REQUIRE_ type needs the purpose in the opposite list and marked
         * flexible. Example: "p" in legIntPurposeIds and flexiblePurposeIds matches
         * REQUIRE_CONSENT.
         */
        fun matchesRestriction(vendor: Vendor, publisherRestriction: PublisherRestriction): Boolean {
            val purposeId = publisherRestriction.purposeId
            return when (publisherRestriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> {
                    !publisherRestriction.specialFeature
                        && (purposeId in vendor.purposeIds || purposeId in vendor.legIntPurposeIds)
                }
                RestrictionType.REQUIRE_CONSENT -> {
                    purposeId in vendor.legIntPurposeIds && purposeId in vendor.flexiblePurposeIds
                }
                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> {
                    purposeId in vendor.purposeIds && purposeId in vendor.flexiblePurposeIds
                }
                else -> false
            }
        }

        /**
         * The purpose leaves legIntPurposeIds and is put at the front of purposeIds only if it is
         * flexible and not already there, so a non-flexible purpose ends up in neither list.
         * Example: legInt [p, q], purposes [r], flexible [p] give legInt [q], purposes [p, r].
         */
        private fun addConsentRequirement(vendor: Vendor, purposeId: String) {
            if (purposeId in vendor.legIntPurposeIds) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filter { it != purposeId }
                if (purposeId in vendor.flexiblePurposeIds && purposeId !in vendor.purposeIds) {
                    vendor.purposeIds = mutableListOf(purposeId).also {
                        it.addAll(vendor.purposeIds)
                    }
                }
            }
        }

        /**
         * Works like addConsentRequirement in the other direction: the purpose leaves purposeIds
         * and is put at the front of legIntPurposeIds only when it is flexible and not already
         * listed.
         */
        private fun addLegitimateInterest(vendor: Vendor, purposeId: String) {
            if (purposeId in vendor.purposeIds) {
                vendor.purposeIds = vendor.purposeIds.filter { it != purposeId }
                if (purposeId in vendor.flexiblePurposeIds && purposeId !in vendor.legIntPurposeIds) {
                    vendor.legIntPurposeIds = mutableListOf(purposeId).also {
                        it.addAll(vendor.legIntPurposeIds)
                    }
                }
            }
        }

        /**
         * Takes the purpose out of both the consent and the legitimate interest lists, replacing a
         * list only when it holds the purpose.
         */
        private fun removeDisallowedPurpose(vendor: Vendor, purposeId: String) {
            if (purposeId in vendor.purposeIds) {
                vendor.purposeIds = vendor.purposeIds.filter { it != purposeId }
            }
            if (purposeId in vendor.legIntPurposeIds) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filter { it != purposeId }
            }
        }

        /**
         * The id compared here is purposeIabId as a string, as passed by applyRestriction.
         */
        private fun removeSpecialFeature(vendor: Vendor, specialFeatureId: String) {
            vendor.specialFeatureIds = vendor.specialFeatureIds.filter { it != specialFeatureId }
        }

        /**
         * Covers 1 to maxVendorId inclusive; a maxVendorId below 1 gives an empty set.
         */
        private fun allVendorIds(maxVendorId: Int): Set<Int> {
            return (1..maxVendorId).toSet()
        }

        /**
         * Example: maxVendorId 5 and vendorIds [2, 4] give {1, 3, 5}.
         */
        private fun vendorIdsExcept(maxVendorId: Int, vendorIds: List<Int>): Set<Int> {
            return (1..maxVendorId).filter { it !in vendorIds }.toSet()
        }

        /**
         * Vendors that parseVendorId rejects are skipped, and equal ids collapse into one set
         * entry.
         */
        private fun collectVendorIds(vendors: Set<Vendor>, excludedVendorIds: Set<String>? = null): Set<Int> {
            return vendors.mapNotNull {
                parseVendorId(it, excludedVendorIds)
            }.toSet()
        }

        /**
         * Checks one configured entry step by step and returns null, after logging, at the first
         * failure: no purpose id, an unknown purpose, a non-TCF purpose id, an invalid type or no
         * vendor block.
         */
        private fun buildRestriction(
            maxVendorId: Int,
            availablePurposes: Map<String, Purpose>,
            requiredVendors: Set<Vendor>,
            restriction: AppConfiguration.Config.Publisher.Restrictions.Restriction
        ): PublisherRestriction? {
            val purposeId = restriction.purposeId ?: run {
                NotificationSettingsViewModel.logError("No purpose id specified for publisher restriction ${restriction.id}")
                return null
            }
            val purpose = availablePurposes[purposeId] ?: run {
                NotificationSettingsViewModel.logError("Purpose id $purposeId specified in publisher restrictions is not an existing purpose")
                return null
            }
            // parsePurposeId logs its own error, so nothing more is logged here.
            val purposeIabId = parsePurposeId(purpose) ?: return null
            val restrictionType = restriction.type
            if (!isValidRestrictionType(purpose, restrictionType)) {
                return null
            }
            val restrictedVendors = restriction.vendors ?: run {
                NotificationSettingsViewModel.logError("No Vendor information for publisher restriction ${restriction.id}")
                return null
            }
            // Only the 'allow' type sets this flag, which selects the exclusion branch in
            // applyVendorRestriction.
            val isConsentRequired = restriction.type == "allow"
            // isValidRestrictionType has already limited the type to the four strings that
            // createPublisherRestriction maps.
            val publisherRestriction = createPublisherRestriction(
                purposeId,
                purposeIabId,
                purpose.isSpecialFeature,
                restrictionType
            ) ?: return null
            return applyVendorRestriction(
                publisherRestriction,
                requiredVendors,
                maxVendorId,
                restriction.id,
                isConsentRequired,
                purpose,
                restrictedVendors
            )
        }

        private fun createPublisherRestriction(
            purposeId: String,
            purposeIabId: Int,
            specialFeature: Boolean,
            restrictionType: String
        ): PublisherRestriction? {
            // Both 'allow' and 'disallow' map to NOT_ALLOWED and differ only through
            // isConsentRequired. The return inside the when exits the function with null for any
            // other string.
            return PublisherRestriction(
                purposeId,
                purposeIabId,
                specialFeature,
                when (restrictionType) {
                    "allow", "disallow" -> RestrictionType.NOT_ALLOWED
                    "req-li" -> RestrictionType.REQUIRE_LEGITIMATE_INTEREST
                    "req-consent" -> RestrictionType.REQUIRE_CONSENT
                    else -> return null
                }
            )
        }

        /**
         * Rejects 'allow' combined with scope 'all', and a special feature with any scope but
         * 'all', before filling the two id sets from the scope.
         */
        private fun applyVendorRestriction(
            publisherRestriction: PublisherRestriction,
            requiredVendors: Set<Vendor>,
            maxVendorId: Int,
            restrictionId: String,
            isConsentRequired: Boolean,
            purpose: Purpose,
            restrictedVendors: AppConfiguration.Config.Publisher.Restrictions.Restriction.Vendors?
        ): PublisherRestriction? {
            val vendors = restrictedVendors ?: run {
                NotificationSettingsViewModel.logError("No Vendor information for publisher restriction $restrictionId")
                return null
            }
            val vendorScope = vendors.type
            if (isConsentRequired) {
                if (vendorScope == "all") {
                    NotificationSettingsViewModel.logWarning("Ignored restriction of type 'allow' with vendors type 'all' for purpose ${purpose.name}")
                    return null
                }
            }
            if (purpose.isSpecialFeature && vendorScope != "all") {
                NotificationSettingsViewModel.logError("Invalid restriction vendors type $vendorScope for purpose ${purpose.name} : Only vendor restriction 'all' is valid for special features")
                return null
            }
            when (vendorScope) {
                "all" -> {
                    // vendorIds holds every required IAB vendor, and tcStringVendorIds the whole
                    // range 1..maxVendorId.
                    publisherRestriction.vendorIds = collectVendorIds(requiredVendors)
                    publisherRestriction.tcStringVendorIds = allVendorIds(maxVendorId)
                }
                "list" -> {
                    if (!isConsentRequired) {
                        applyListedVendors(publisherRestriction, requiredVendors, vendors.ids)
                    } else {
                        // With 'allow', the listed ids are exclusions: vendorIds gets every other
                        // required IAB vendor and tcStringVendorIds every other id in the range.
                        // Example: maxVendorId 4 and ids ["2"] give tcStringVendorIds {1, 3, 4}.
                        publisherRestriction.vendorIds =
                            collectVendorIds(requiredVendors, vendors.ids)
                        publisherRestriction.tcStringVendorIds =
                            vendorIdsExcept(maxVendorId, vendors.ids.mapNotNull {
                                try {
                                    it.toInt()
                                } catch (_: NumberFormatException) {
                                    // Exception: vendor-id not an integer
                                    NotificationSettingsViewModel.logError(
                                        "Invalid vendor id $it in publisher restriction for purpose ${purpose.name}"
                                    )
                                    // A non-numeric listed id is logged and is then not excluded
                                    // from the range.
                                    null
                                }
                            })
                    }
                }
                else -> {
                    NotificationSettingsViewModel.logError("Invalid restriction vendors type : ${vendors.type}")
                    return null
                }
            }
            // A restriction that touches no required vendor is dropped, even when
            // tcStringVendorIds is not empty.
            if (publisherRestriction.vendorIds.isNullOrEmpty()) {
                NotificationSettingsViewModel.logError("No valid vendor information for publisher restriction $restrictionId")
                return null
            }
            return publisherRestriction
        }

        /**
         * Keeps listed ids whose vendor is among the required vendors and whose id parses, in the
         * configuration set's iteration order. tcStringVendorIds keeps only the vendors that
         * matchesRestriction says would change, so it is a subset of vendorIds.
         */
        private fun applyListedVendors(
            publisherRestriction: PublisherRestriction,
            requiredVendors: Set<Vendor>,
            restrictedVendorIds: Set<String>
        ) {
            val vendorIds = LinkedHashSet<Int>()
            val tcStringVendorIds = LinkedHashSet<Int>()
            for (id in restrictedVendorIds) {
                val vendor = requiredVendors.findVendor(id) ?: continue
                val vendorId = parseListedVendorId(vendor, id) ?: continue
                vendorIds.add(vendorId)
                // The check reads the vendor's lists as they stand at build time, before
                // applyRestrictions changes them.
                if (matchesRestriction(vendor, publisherRestriction)) {
                    tcStringVendorIds.add(vendorId)
                }
            }
            publisherRestriction.vendorIds = vendorIds
            publisherRestriction.tcStringVendorIds = tcStringVendorIds
        }

        /**
         * The checks run in order: a special feature accepts only 'disallow', a purpose named
         * 'cookies' accepts only 'allow' or 'disallow', and any other purpose accepts the four
         * known types. Example: 'req-li' on cookies fails the second check.
         */
        private fun isValidRestrictionType(
            purpose: Purpose,
            restrictionType: String
        ): Boolean {
            if (purpose.isSpecialFeature && restrictionType != "disallow") {
                NotificationSettingsViewModel.logError("Invalid restriction type $restrictionType for purpose ${purpose.name} : Only 'disallow' type is valid for special features")
                return false
            } else if (purpose.name == "cookies" && restrictionType != "allow" && restrictionType != "disallow") {
                NotificationSettingsViewModel.logError("Invalid restriction type $restrictionType for purpose cookies : Only 'allow' and 'disallow' type are valid for Cookies purpose")
                return false
            } else if (restrictionType !in listOf("allow", "disallow", "req-consent", "req-li")) {
                NotificationSettingsViewModel.logError("Invalid restriction type : $restrictionType")
                return false
            }
            return true
        }
    }
}
