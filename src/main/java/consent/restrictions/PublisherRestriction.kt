/*
 * Holds one parsed publisher restriction: purpose ids, flags, restriction type and two vendor id
 * sets filled in later.
 */
package consent.restrictions

import com.iabtcf.v2.RestrictionType

data class PublisherRestriction(
    val purposeId: String,
    val purposeIabId: Int,
    val specialFeature: Boolean,
    val restrictionType: RestrictionType,
    var vendorIds: Set<Int>? = null,
    var tcStringVendorIds: Set<Int>? = null
)
