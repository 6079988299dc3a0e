/*
 * Narrows the vendor disclosure model to storage details. It adds an upper-cased "device storage"
 * heading and replaces the vendor-names and details formats. getDetailsText collects only
 * non-empty fields, each prefixed with its translated label, and joins them with joinWithBullet.
 */
package app.consent.ui2

import app.consent.DeviceStorageDisclosure
import app.consent2.ConfigManager
import app.support.joinWithBullet
import app.time.LanguagesHelper
import app.time.ResourcesHelper
import app.time.TextCase
import io.didomi.sdk.x5_2

class StorageDisclosureViewModel(
    configurationRepository: ConfigManager,
    vendorRepository: x5_2,
    languagesHelper: LanguagesHelper,
    resourcesHelper: ResourcesHelper,
) : VendorDisclosureViewModel(configurationRepository, vendorRepository, languagesHelper, resourcesHelper) {
    fun getDeviceStorageText(): String {
        val localizedDeviceStorage = languagesHelper.translateCased("device_storage", TextCase.UPPER_CASE)
        // currentDisclosure is null until currentIndex is first assigned, and in that case this
        // string ends with "null".
        return "$localizedDeviceStorage: ${currentDisclosure?.identifier}"
    }

    /**
     * Purpose ids that u() cannot resolve are dropped. The rest are translated, sorted
     * alphabetically and comma-joined, for example "Ads, Analytics". Null purposes give null, and
     * an all-unresolved list gives "".
     */
    override fun getVendorNamesText(disclosure: DeviceStorageDisclosure): String? =
        disclosure.purposes
            ?.mapNotNull { vendorRepository.u(it) }
            ?.map { languagesHelper.translateCased(it.f()) }
            ?.sorted()
            ?.joinToString(", ")

    /**
     * The fields appear in a fixed order: name, type, domain, expiration, purposes. For example,
     * identifier "abc" with domain "x.com", an unknown type and no max age yields just two
     * entries, "name: abc" and "domain: x.com".
     */
    override fun getDetailsText(disclosure: DeviceStorageDisclosure): String =
        buildList {
            disclosure.identifier.takeIf { !it.isNullOrEmpty() }?.let { id ->
                add("${languagesHelper.translate("name")}: $id")
            }
            getStorageTypeLabel(disclosure)?.takeIf { it.isNotEmpty() }?.let { t ->
                add("${languagesHelper.translate("type")}: $t")
            }
            disclosure.domain?.takeIf { it.isNotEmpty() }?.let { d ->
                add("${languagesHelper.translate("domain")}: $d")
            }
            getExpirationText(disclosure)?.let { exp ->
                add("${languagesHelper.translate("expiration")}: $exp")
            }
            // This calls the comma-joined override above, so an empty result is dropped instead of
            // printed after its label.
            getVendorNamesText(disclosure)?.takeIf { it.isNotEmpty() }?.let { vn ->
                add("${languagesHelper.translate("used_for_purposes")}: $vn")
            }
        }.joinWithBullet()
}
