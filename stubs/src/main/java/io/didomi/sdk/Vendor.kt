// Stand-in for the consent SDK's vendor model (io.didomi.sdk, not served by any registry): a
// vendor (third party) from the IAB global vendor list or the app's configuration, with the
// purposes it asks consent or legitimate interest for. The short-named methods are the names the
// app calls the same fields by.
package io.didomi.sdk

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
    var deviceStorageDisclosureUrl: String? = null
    var deviceStorageDisclosures: Any? = null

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
    fun C(disclosures: Any?) { deviceStorageDisclosures = disclosures }

    override fun equals(other: Any?): Boolean = other is Vendor && other.id == id
    override fun hashCode(): Int = id.hashCode()
    override fun toString(): String = "Vendor($id)"
}
