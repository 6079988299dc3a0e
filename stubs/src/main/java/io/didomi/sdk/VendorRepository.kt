// Stand-in for the consent SDK's vendor repository (io.didomi.sdk, not served by any registry):
// the vendors of the loaded vendor list and the purposes they ask consent or legitimate interest
// for, looked up by id. Only the members the app's files call.
// VendorRepository is the class; x5_2 is the short name some of the app's files use for it.
package io.didomi.sdk

import app.consent.DataProcessing
import app.consent2.ConfigManager
import app.time.LanguagesHelper

class VendorRepository(
    private val configuration: ConfigManager,
    @Suppress("unused") private val languagesHelper: LanguagesHelper,
) {
    /** The vendors of the IAB vendor list and the app's own vendors (configuration), keyed by id. */
    private fun vendorMap(): Map<String, Vendor> =
        (configuration.vendorList?.vendorMap ?: emptyMap<String, Vendor>()) +
            configuration.config?.vendors.orEmpty().associateBy { it.id }

    /** Every purpose a vendor names, for consent or legitimate interest, keyed by id (the app's own first). */
    private fun purposeMap(): Map<String, Purpose> {
        val purposes = LinkedHashMap<String, Purpose>()
        configuration.config?.purposes.orEmpty().forEach { purposes[it.id] = it }
        for (vendor in vendorMap().values) {
            for (id in vendor.purposeIds + vendor.flexiblePurposeIds) purposes.getOrPut(id) { Purpose(id, id) }
            for (id in vendor.legIntPurposeIds) {
                purposes.getOrPut(id) { Purpose(id, id) }.isLegitimateInterest = true
            }
        }
        return purposes
    }

    /** The purpose with this id, or null if no vendor names it. */
    fun t(id: String?): Purpose? = id?.let { purposeMap()[it] }

    /** The purpose with this IAB id (as the storage disclosures name them), else with this id; null if none. */
    fun u(id: String?): Purpose? = id?.let { key -> purposeMap().values.firstOrNull { it.iabId == key } ?: t(key) }

    /** The vendor with this id, or null if the list has none. */
    fun M(id: String?): Vendor? = id?.let { vendorMap()[it] }

    /** The purposes the vendor asks consent for. */
    fun q(vendor: Vendor): Set<Purpose> = vendor.purposeIds.mapNotNull { t(it) }.toSet()

    /** The additional data processing the vendor declares (special purposes and features of the list). */
    fun x(vendor: Vendor): Set<DataProcessing> {
        val list = configuration.vendorList ?: return emptySet()
        val specialPurposes = vendor.specialPurposes?.map { it.toString() }.orEmpty()
        val features = vendor.features?.map { it.toString() }.orEmpty()
        return (list.specialPurposeMap.values.filter { (it.iabId ?: it.id) in specialPurposes } +
            list.featureMap.values.filter { (it.iabId ?: it.id) in features }).toSet()
    }

    /** All vendors. */
    fun o(): Set<Vendor> = vendorMap().values.toSet()

    /** Vendors that ask consent for at least one purpose. */
    fun I(): Set<Vendor> = vendorMap().values.filter { it.purposeIds.isNotEmpty() }.toSet()

    /** Vendors that claim legitimate interest for at least one purpose. */
    fun J(): Set<Vendor> = vendorMap().values.filter { it.legIntPurposeIds.isNotEmpty() }.toSet()

    /** All purposes the vendors name. */
    fun B(): Set<Purpose> = purposeMap().values.toSet()

    /** Purposes some vendor asks consent for. */
    fun C(): Set<Purpose> {
        val ids = vendorMap().values.flatMap { it.purposeIds + it.flexiblePurposeIds }.toSet()
        return purposeMap().values.filter { it.id in ids }.toSet()
    }

    /** Purposes some vendor claims legitimate interest for. */
    fun D(): Set<Purpose> = purposeMap().values.filter { it.isLegitimateInterest }.toSet()

    /** The additional data processing the vendors need ([w]), under the name the purposes screens read it by. */
    val requiredAdditionalDataProcessing: Set<DataProcessing> get() = w()

    /** The additional data processing of the vendor list: its special purposes and features. */
    fun w(): Set<DataProcessing> {
        val list = configuration.vendorList ?: return emptySet()
        return (list.specialPurposeMap.values + list.featureMap.values).toSet()
    }
}

typealias x5_2 = VendorRepository
