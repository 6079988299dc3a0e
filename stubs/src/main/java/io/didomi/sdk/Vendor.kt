// Stand-in for the consent SDK's vendor model (io.didomi.sdk, not served by any registry): a
// vendor (third party) from the IAB global vendor list or the app's configuration, with the
// purposes it asks consent or legitimate interest for. The short-named methods are the names the
// app calls the same fields by.
package io.didomi.sdk

import app.consent.DeviceStorageDisclosures

class Vendor @JvmOverloads constructor(
    var id: String = "",
    var iabId: String? = null,
    var name: String = "",
    var namespace: String? = null,
    var purposeIds: List<String> = emptyList(),
    var legIntPurposeIds: List<String> = emptyList(),
    var flexiblePurposeIds: List<String> = emptyList(),
    var specialFeatureIds: List<String> = emptyList(),
    var policyUrl: String? = null,
) {
    /** The IAB purpose numbers as the vendor list gives them, before mapping to purpose ids. */
    var purposes: IntArray? = null
    var legIntPurposes: IntArray? = null
    var flexiblePurposes: IntArray? = null
    var features: IntArray? = null
    var specialPurposes: IntArray? = null
    var deviceStorageDisclosureUrl: String? = null
    var deviceStorageDisclosures: DeviceStorageDisclosures? = null
    /** How long the vendor keeps its cookies, in seconds (null when not given, 0 or less: the session). */
    var cookieMaxAgeSeconds: Long? = null
    /** True when the vendor also stores or reads data by other means than cookies. */
    var usesNonCookieAccess: Boolean = false
    /** The IAB ids of the vendor's data processing illustrations. */
    var illustrations: List<String> = emptyList()
    /** Set once the device storage disclosures were looked up (C). */
    private var disclosuresLoaded = false

    val isIabVendor: Boolean get() = namespace == "iab"

    fun d(): String? = deviceStorageDisclosureUrl
    fun h(): IntArray? = flexiblePurposes
    fun i(): String? = iabId
    fun j(): String = id
    fun k(): IntArray? = legIntPurposes
    fun m(): String? = namespace
    fun p(): IntArray? = purposes
    fun u(): Boolean = isIabVendor
    fun w(ids: List<String>) { flexiblePurposeIds = ids }
    fun y(ids: List<String>) { legIntPurposeIds = ids }
    fun z(value: String?) { namespace = value }
    fun A(ids: List<String>) { purposeIds = ids }
    fun C(disclosures: DeviceStorageDisclosures?) {
        deviceStorageDisclosures = disclosures
        disclosuresLoaded = true
    }

    fun c(): Long? = cookieMaxAgeSeconds
    fun e(): DeviceStorageDisclosures? = deviceStorageDisclosures
    fun f(): List<String> = illustrations
    fun l(): String = name
    fun o(): String? = policyUrl
    fun s(): Boolean = usesNonCookieAccess
    /** True when the vendor's storage details are ready: none to look up, or looked up. */
    fun t(): Boolean = deviceStorageDisclosureUrl == null || disclosuresLoaded

    override fun equals(other: Any?): Boolean = other is Vendor && other.id == id
    override fun hashCode(): Int = id.hashCode()
    override fun toString(): String = "Vendor($id)"
}
