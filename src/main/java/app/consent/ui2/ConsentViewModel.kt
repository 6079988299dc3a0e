/*
 * Extends VendorListViewModel with accessors for the selected vendor's disclosure screens, one per
 * legal basis. getLegalTypeTitle picks a label by basis, and getLegalTypeText reads the vendor
 * from selectedVendorsLiveData and asks the inherited detail helpers for its text. The text is
 * therefore empty until a vendor has been selected.
 */
package app.consent.ui2

import androidx.lifecycle.MutableLiveData
import app.bus.EventsRepository
import app.consent2.ConfigManager
import app.time.LanguagesHelper
import app.time.ResourcesHelper
import io.didomi.sdk.Vendor
import io.didomi.sdk.VendorRepository
import java.util.Locale

/**
 * The vendors list's model for the screens of the selected vendor: the data processing of that
 * vendor for one legal basis (consent, legitimate interest, additional data processing).
 */
class ConsentViewModel(
    configManager: ConfigManager,
    eventsRepository: EventsRepository,
    vendorRepository: VendorRepository,
    languagesHelper: LanguagesHelper,
    resourcesHelper: ResourcesHelper,
) : VendorListViewModel(configManager, eventsRepository, vendorRepository, languagesHelper, resourcesHelper) {

    /** The texts helper, under the name the disclosure screens read it by. */
    @JvmField
    val i: LanguagesHelper = languagesHelper

    /** The vendor the user opened. */
    val selectedVendor: MutableLiveData<Vendor>? get() = selectedVendorsLiveData

    /**
     * The when is exhaustive over DisclosureLegalType, so a new constant there stops this from
     * compiling until it gets a label.
     */
    fun getLegalTypeTitle(legalType: DisclosureLegalType): String = when (legalType) {
        DisclosureLegalType.CONSENT -> consentLabel
        DisclosureLegalType.LEGITIMATE_INTEREST -> legitimateInterestLabel
        DisclosureLegalType.ADDITIONAL -> additionalDataProcessingLabel
    }

    /** The names of the selected vendor's data processing on this basis, "" without a vendor. */
    fun getLegalTypeText(legalType: DisclosureLegalType): String {
        // With no selected vendor this early return gives "" and no helper is called.
        val vendor = selectedVendorsLiveData.value ?: return ""
        return when (legalType) {
            // The detail helpers return a list or null; the element at index 1 is taken, and a
            // null list becomes null, which orEmpty turns into "".
            DisclosureLegalType.CONSENT -> getConsentPurposeDetails(vendor)?.get(1)
            DisclosureLegalType.LEGITIMATE_INTEREST -> getLegitimateInterestDetails(vendor)?.get(1)
            DisclosureLegalType.ADDITIONAL -> getCookieDisclosureLabel(vendor)
        }.orEmpty()
    }

    /** The additional data processing screen's title and text. */
    fun A(): String = getLegalTypeTitle(DisclosureLegalType.ADDITIONAL)
    /**
     * A and K0 fix the basis to ADDITIONAL, so the text comes from getCookieDisclosureLabel.
     */
    fun K0(): String = getLegalTypeText(DisclosureLegalType.ADDITIONAL)
}

/** The language the texts are shown in. */
internal fun LanguagesHelper.q(): Locale = locale
