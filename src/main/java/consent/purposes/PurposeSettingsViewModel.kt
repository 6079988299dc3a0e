/*
 * Drives the purpose settings screens. User toggles on the selected purpose, and bulk accept or
 * reject, become calls on the inherited preference state, followed by notifyPurposeChanged. It
 * also steps through the required additional data processing entries one page at a time, keeping
 * currentIndex and progress in step, and tracks whether the additional data disclosure is
 * expanded. Purposes are ordered by their position in the category list, and most remaining
 * members return translated labels.
 */
package consent.purposes

import io.didomi.sdk.Purpose
import io.didomi.sdk.ConsentRepository
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.apiEvents.ApiEventsRepository
import app.consent.DataProcessing
import consent.ui.ConsentUi
import app.consent2.ConfigManager
import app.support.UserChoicesInfoProvider
import app.time.LanguagesHelper
import app.time.ResourcesHelper
import app.time.TextCase
import app.bus.EventsRepository
import app.bus.AgreeAllEvent
import app.bus.DisableAllEvent
import events.OpenDetailsEvent
import events.OpenVendorsEvent
import exceptions.DidomiException as SdkException
import java.util.Collections

/**
 * Class responsible for handling specific purpose choices logic
 */
class PurposeSettingsViewModel(
    apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: ConfigManager,
    consentRepository: ConsentRepository,
    contextHelper: ContextHelper,
    eventsRepository: EventsRepository,
    languagesHelper: LanguagesHelper,
    resourcesHelper: ResourcesHelper,
    userChoicesInfoProvider: UserChoicesInfoProvider,
    uiProvider: ConsentUi,
    private val vendorRepository: VendorRepository
) : PreferencesViewModel(
    apiEventsRepository,
    configurationRepository,
    consentRepository,
    contextHelper,
    eventsRepository,
    languagesHelper,
    resourcesHelper,
    userChoicesInfoProvider,
    uiProvider,
    vendorRepository
) {

    /**
     * Counts forward page moves minus backward ones, and rises and falls only with currentIndex
     * unless setProgress overrides it.
     */
    private var progress = 0
    private var expanded = false
    /**
     * A value of -1 means no entry is shown yet, and the first moveToNextPurpose call moves it to
     * 0.
     */
    private var currentIndex = -1

    /**
     * The list is recomputed on every read, and each read also rebuilds requiredAdditionalDataMap,
     * so the paging methods rebuild it on every call.
     */
    val requiredAdditionalDataPurposes: MutableList<DataProcessing>
        get() {
            return filterEnabledPurposes(vendorRepository.requiredAdditionalDataProcessing, requiredAdditionalDataMap)
        }

    val additionalDataProcessingLabel: String
        get() = getLanguagesHelper().translate("additional_data_processing", TextCase.UPPER_CASE)

    val additionalDataListLabel: String
        get() = getLanguagesHelper().translate("list_of_additional_data_processing_on_purposes")

    /**
     * The map is built fresh from the repository list on every read, and nothing is cached.
     */
    val requiredAdditionalDataMap: Map<DataProcessing, String?>
        get() {
            val dataMap = vendorRepository.requiredAdditionalDataProcessing
            return buildDataProcessingTranslations(dataMap)
        }

    val isExpanded: Boolean
        /**
         * @return Whether an additional request of additional data disclosure is expanded
         */
        get() = expanded

    /**
     * Reject all purposes
     */
    private fun rejectAllPurposes() {
        // The event is sent only when disabling succeeds; an SdkException is printed and
        // swallowed, so callers cannot tell the two outcomes apart.
        try {
            disableAllPurposes()

            sendEvent(DisableAllEvent())
        } catch (exception: SdkException) {
            exception.printStackTrace()
        }
    }

    /**
     * Accepts all purposes
     */
    private fun acceptAllPurposes() {
        // As with rejection, AgreeAllEvent goes out only if enabling succeeds, and a failure is
        // only printed.
        try {
            enablePurposesOnly()

            sendEvent(AgreeAllEvent())
        } catch (exception: SdkException) {
            exception.printStackTrace()
        }
    }

    /**
     * @return Current progress of different types of consent by user
     */
    fun getProgress(): Int {
        return progress
    }

    /**
     * Start moving to next purpose
     * @return true if it has next page otherwise false
     */
    fun moveToNextPurpose(): Boolean {
        // With 3 entries and currentIndex -1, three calls return true and leave index 2 and
        // progress 3, then the next call returns false. An empty list gives -1 < -1, so it returns
        // false at once.
        val hasNextPage = currentIndex < requiredAdditionalDataPurposes.size - 1
        if (hasNextPage) {
            progress++
            currentIndex++
        }

        return hasNextPage
    }

    /**
     * Start moving to previous purpose
     * @return true if it has previous page otherwise false
     */
    fun moveToPreviousPurpose(): Boolean {
        // Moving back stops at 0, so it never returns to the -1 starting state; from index 2 and
        // progress 3, one call gives 1 and 2.
        if (currentIndex <= 0) {
            return false
        }

        currentIndex--

        progress--

        return true
    }

    /**
     * @return Consent off label
     */
    fun getConsentOffLabel(): String {
        return getLanguagesHelper().translateDefault("consent_off")
    }

    /**
     * @return Consent on label
     */
    fun getConsentOnLabel(): String {
        return getLanguagesHelper().translateDefault("consent_on")
    }

    /**
     * @return Essential purpose label
     */
    override fun getEssentialPurposeLabel(): String {
        return getLanguagesHelper().translate("essential_purpose_label")
    }

    /**
     * @return Object to legitimate interest label
     */
    fun getObjectToLegitimateInterestLabel(): String {
        return getLanguagesHelper().translateDefault("object_to_legitimate_interest")
    }

    /**
     * @return Object to legitimate interest off label
     */
    fun getObjectToLegitimateInterestOffLabel(): String {
        return getLanguagesHelper().translateDefault("object_to_legitimate_interest_status_off")
    }

    /**
     * @return Object to legitimate interest on label
     */
    fun getObjectToLegitimateInterestOnLabel(): String {
        return getLanguagesHelper().translateDefault("object_to_legitimate_interest_status_on")
    }

    /**
     * @return Purpose legal description label
     */
    fun getPurposeLegalDescription(): String {
        return getLanguagesHelper().translateDefault(
            "purpose_legal_description", TextCase.UPPER_CASE
        )
    }

    /**
     * @return Purposes off label
     */
    fun getPurposesOffLabel(): String {
        return getLanguagesHelper().translateDefault("purposes_off")
    }

    /**
     * @return Purposes on label
     */
    fun getPurposesOnLabel(): String {
        return getLanguagesHelper().translateDefault("purposes_on")
    }

    /**
     * @return Read more label
     */
    fun getReadMoreLabel(): String {
        return getLanguagesHelper().translateDefault("read_more")
    }

    /**
     * @return Settings label
     */
    fun getSettingsLabel(): String {
        return getLanguagesHelper().translateDefault("settings", TextCase.UPPER_CASE)
    }

    /**
     * @return Section title on purposes label
     */
    fun getSectionTitleOnPurposes(): String {
        return getLanguagesHelper().translateDefault(
            "section_title_on_purposes",
            TextCase.UPPER_CASE
        )
    }

    /**
     * @return Bulk action on purposes label
     */
    fun getBulkActionOnPurposes(): String {
        // The key is read from the configuration's settings texts on each call, with
        // bulk_action_on_purposes passed as the second argument.
        return getLanguagesHelper().translateFor(
            configurationRepository.getConfig().settings.texts.bulkActionKey,
            "bulk_action_on_purposes"
        )
    }

    /**
     * @return Bulk action section title
     */
    fun getBulkActionSectionTitle(): String {
        return getLanguagesHelper()
            .translateDefault("bulk_action_section_title", TextCase.UPPER_CASE)
    }

    /**
     * @return Whether the given purpose is considered enabled
     */
    fun isPurposeEnabled(purpose: Purpose): Boolean {
        // In legacy IAB mode the result is false only when the purpose is missing from the enabled
        // set and isConsentEnabled reports true, so a missing purpose without consent still
        // returns true. Otherwise the result is false exactly when the purpose is missing from the
        // enabled set.
        if (configurationRepository.isLegacyIabEnabled()) {
            if (!getEnabledPurposes().contains(purpose) && isConsentEnabled(purpose)) {
                // The results of these calls are not used
                if (!disabledPurposes.contains(purpose)) {
                    isConsentEnabled(purpose)
                }
                return false
            }
        } else if (!getEnabledPurposes().contains(purpose)) {
            disabledPurposes.contains(purpose)
            return false
        }
        return true
    }

    /**
     * The incoming set is copied into a mutable set before updating, and the returned list comes
     * from getSortedPurposes after the update.
     */
    override fun setEnabledPurposes(newPurposes: Set<Purpose>): MutableList<Purpose> {
        updatePurposes(newPurposes.toMutableSet())

        return getSortedPurposes()
    }


    fun setAllConsent(enabled: Boolean) {
        if (enabled) {
            acceptAllPurposes()
        } else {
            rejectAllPurposes()
        }

        // This notifies even when the bulk action failed and its exception was swallowed.
        notifyPurposeChanged()
    }

    fun openDetailsScreen() {
        sendEvent(OpenDetailsEvent())
    }

    fun setPurposeConsent(enabled: Boolean) {
        val purpose = selectedPurposeLiveData.value

        // With no selected purpose nothing changes and no notification is sent; the same holds in
        // setPurposeLegitimateInterest.
        if (purpose == null) return

        val status: Int
        if (enabled) {
            enableConsentPurpose(purpose)

            // Status is 2 after enabling and 0 after removal, and no other value is used here.
            status = 2
        } else {
            removePurposeFromSet(purpose)

            status = 0
        }

        setPurposeStatus(status)
        notifyPurposeChanged()
    }

    fun setPurposeLegitimateInterest(enabled: Boolean) {
        val purpose = selectedPurposeLiveData.value

        if (purpose == null) return

        // The mapping is inverted compared with setPurposeConsent: true removes the
        // legitimate-interest purpose and records 0, while false enables it and records 2.
        val status: Int
        if (enabled) {
            removeLegIntPurposeFromSet(purpose)

            status = 0
        } else {
            enableLegIntPurpose(purpose)

            status = 2
        }

        setVendorStatus(status)

        notifyPurposeChanged()
    }

    fun openVendorsScreen() {
        sendEvent(OpenVendorsEvent())
    }


    fun setPurposeEnabled(purpose: Purpose, enabled: Boolean) {
        if (enabled) {
            enablePurpose(purpose)
        } else {
            disablePurpose(purpose)
        }

        notifyPurposeChanged()
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    /**
     * This sets the index without touching progress, so callers that restore a page should also
     * call setProgress to keep the two in step.
     */
    fun setCurrentIndex(index: Int) {
        this.currentIndex = index
    }

    fun setProgress(progress: Int) {
        this.progress = progress
    }

    override fun sortPurposes(
        purposes: MutableList<Purpose>,
        categories: List<PurposeCategory>
    ) {
        // Collections.sort is stable, so purposes sharing an index, such as all unmatched ones,
        // keep their incoming relative order.
        Collections.sort(purposes, PurposeCategoryComparator(categories))
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    fun getViewAllPurposesLabel(): String {
        return getLanguagesHelper().translateText(
            configurationRepository.getConfig().settings.texts.viewAllPurposesKey,
            "view_all_purposes",
            TextCase.UPPER_CASE
        )
    }
}
