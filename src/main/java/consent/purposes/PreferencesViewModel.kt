/*
 * Backs a purpose preferences screen: it reads the configuration and vendor repository once at
 * construction, turns purposes and categories into list items carrying status codes 0, 1 and 2,
 * and writes the user's choices into the sets held by userChoicesInfoProvider. UI callbacks such
 * as applyPurposeStatus, applyCategoryStatus and applyBulkStatus change those sets and post events
 * through eventsRepository, while MutableLiveData fields carry the selected purpose, category and
 * status back to observers. Final actions (applyPreferences, disagreeAll, resetPreferences)
 * reconcile required vendors, push every set to the SDK through syncWithDidomi, then ask the SDK
 * to refresh. saveState and saveInitialState keep two separate snapshots of the four purpose sets,
 * which the restore methods write back.
 */
package consent.purposes

import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData as y_2
import app.consent.DataProcessing
import app.consent2.AppConfiguration
import app.consent2.ConfigManager
import app.support.UserChoicesInfoProvider
import app.support.resolveAppName
import app.time.LanguagesHelper
import app.time.ResourcesHelper
import app.time.TextCase
import consent.ui.ConsentUi
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.adapters.a_2.b_2
import io.didomi.sdk.adapters.a_2.c_2
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.Vendor as l5_2
import io.didomi.sdk.w_2
import io.didomi.sdk.x5_2
import io.didomi.sdk.z_2
import theme.ColorUtils
import theme.ConsentChecker
import theme.DrawableStyles
import app.bus.AgreeAllEvent
import app.bus.AgreeEssentialEvent
import app.bus.CategoryDisabledEvent
import app.bus.CategoryEnabledEvent
import app.bus.ConsentAction
import app.bus.DisableAllEvent
import app.bus.DisagreeAllEvent
import app.bus.EventsRepository
import app.bus.PurposeDisabledEvent
import app.bus.PurposeEnabledEvent
import app.bus.ResetEvent
import app.bus.SaveEvent
import exceptions.DidomiException
import java.util.Collections

/**
 * Fields set from configurationRepository and vendorRepository are read once during construction.
 * Later configuration changes reach only the methods that call getConfig() again, such as the
 * label getters and getDisableButtonsUntilScrollEnabled.
 */
open class PreferencesViewModel(
    private val apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: ConfigManager,
    private val consentRepository: w_2,
    private val contextHelper: z_2,
    private val eventsRepository: EventsRepository,
    private val languagesHelper: LanguagesHelper,
    private val resourcesHelper: ResourcesHelper,
    private val userChoicesInfoProvider: UserChoicesInfoProvider,
    private val uiProvider: ConsentUi,
    private val vendorRepository: x5_2,
) : ViewModel() {

    /**
     * Categories from the config, read once in init. findCategoryById searches only this list,
     * while getSelectionItems and getSortedPurposes call getRequiredCategories again.
     */
    private var categories: List<PurposeCategory>
    /**
     * Working set of purposes. findPurposeById, getSortedPurposes and the non-IAB branches search
     * or count it; updatePurposes and setEnabledPurposes replace it.
     */
    private var enabledPurposes: Set<Purpose>
    /**
     * The selection LiveData fields are written with setValue, so the methods that update them
     * must run on the main thread.
     */
    private val selectedPurpose: y_2<Purpose?>
    private val selectedCategory: y_2<PurposeCategory?>
    private val selectedCategoryIndex: y_2<Int?>
    /**
     * Vendors reconciled by addRequiredVendors, removeRequiredVendors and
     * applyVendorConsentStatuses. The source is chosen by the IAB v2 flag at construction.
     */
    private val requiredVendors: Set<l5_2>
    /**
     * Empty unless IAB v2 is enabled. Without it, isLegIntRequired is always false, and the
     * non-IAB branches of resetLegIntPurposes and resetLegIntVendors end in the same state as the
     * IAB branches would with this empty set.
     */
    private val requiredPurposesLegInt: Set<Purpose>
    /**
     * Null when IAB v2 is off, which makes applyVendorLegInt and addLegIntVendors do nothing.
     */
    private val requiredVendorsLegInt: Set<l5_2>?
    private val requiredPurposesConsent: Set<Purpose>
    /**
     * The theme section of the config is read once and shared by the color fields below and by the
     * button drawables.
     */
    private val theme = configurationRepository.getConfig().g()
    private val preferencesEnabled: Boolean = configurationRepository.getConfig().d().f()
    private val primaryColor: Int = resolvePrimaryColor(theme)
    private val secondaryColor: Int = DrawableStyles.getOverlayColor(theme)
    private val headerColor: Int = resolveHeaderColor(theme)
    private val accentColor: Int = DrawableStyles.getSecondaryTextColor(theme)
    private val backgroundColor: Int = DrawableStyles.getHighlightColor(theme)
    private val checkboxColor: Int = DrawableStyles.getDescriptionColor(theme)
    private val showLogo: Boolean = DrawableStyles.hasIcon(theme)

    /**
     * Status code for the selected purpose. selectPurpose, setPurposeStatus(Int) and
     * setPurposeStatusAndNotify set it, and clearSelection resets it to null.
     */
    private val purposeStatus: y_2<Int?> = y_2()
    /**
     * Exposed through getVendorStatusLiveData and setVendorStatus. selectPurpose and
     * updatePurposeStatus write the 0 or 2 codes into it.
     */
    private val categoryStatus: y_2<Int?> = y_2()

    /**
     * Snapshot taken by saveState. While it is null, restoreSavedState only clears the selection.
     */
    private var savedState: InitialPurposesHolder? = null
    /**
     * Snapshot taken by saveInitialState and read only by restoreInitialState.
     */
    private var initialState: InitialPurposesHolder? = null
    /**
     * Changed only through setChangesMade. While it is true, shouldShowSaveButton returns false.
     */
    private var hasChanges = false
    /**
     * Set by updateCategoryFlag when a linked category's icon resolves to a non-zero id.
     * getSortedPurposes resets it before relinking.
     */
    private var hasCategorySelection = false
    private val purposeConsentEnabled =
        configurationRepository.getConfig().d().h()

    /**
     * Runs after the property initializers above, so theme and colors are already set. The three
     * IAB-dependent fields are fixed here for the ViewModel's lifetime.
     */
    init {
        categories = getRequiredCategories()
        // Copied into a new mutable set, so later reassignments do not touch the repository's
        // collection.
        enabledPurposes = vendorRepository.B().toMutableSet()
        requiredVendors = if (configurationRepository.isIabV2Enabled()) {
            vendorRepository.I()
        } else {
            vendorRepository.o()
        }
        requiredPurposesConsent = vendorRepository.C()
        requiredPurposesLegInt = if (configurationRepository.isIabV2Enabled()) {
            vendorRepository.D().toSet()
        } else {
            emptySet()
        }
        requiredVendorsLegInt = if (configurationRepository.isIabV2Enabled()) {
            vendorRepository.J()
        } else {
            null
        }
        selectedPurpose = y_2()
        selectedCategory = y_2()
        selectedCategoryIndex = y_2()
        configurationRepository.getConfig().d().c()
    }

    /**
     * Receives taps on the links built by buildDataProcessingLinks.
     */
    interface OnDataProcessingClickListener {
        fun onDataProcessingClicked(dataProcessing: DataProcessing)
    }

    /**
     * Forwards a click to the listener together with the DataProcessing it was built for. It does
     * not override equals, so each instance is a distinct key in the span map.
     */
    class DataProcessingSpan(
        private val listener: OnDataProcessingClickListener,
        private val dataProcessing: DataProcessing
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onDataProcessingClicked(dataProcessing)
        }
    }

    fun getViewPartnersLabel(): String {
        return languagesHelper.translate(
            key = "view_our_partners",
            textCase = TextCase.UPPER_CASE
        )
    }

    fun getPrivacyLink(): String = resolveAppName(
        configurationRepository = configurationRepository,
        languagesHelper = languagesHelper
    )

    /**
     * Maps each item to the translation of its f() key. Sorting and link text both read this one
     * map, so the order matches the text shown.
     */
    protected fun buildDataProcessingTranslations(
        dataProcessingCollection: Collection<DataProcessing>
    ): Map<DataProcessing, String> = dataProcessingCollection.associateWith {
        languagesHelper.translate(it.f())
    }

    /**
     * Sorts by translation using String.compareTo, which compares character codes, so uppercase
     * letters sort before lowercase. Every item needs an entry in the map, or compareByTranslation
     * throws.
     */
    protected fun sortDataProcessing(
        dataProcessingCollection: Set<DataProcessing>,
        dataProcessingWithTranslation: Map<DataProcessing, String>,
    ): List<DataProcessing> = dataProcessingCollection.toList().sortedWith { d1, d2 ->
        compareByTranslation(dataProcessingWithTranslation, d1, d2)
    }

    /**
     * Both lookups use !!, so a missing entry throws NullPointerException.
     */
    private fun compareByTranslation(
        dataProcessingTranslations: Map<DataProcessing, String>,
        dataProcessing1: DataProcessing,
        dataProcessing2: DataProcessing
    ): Int = dataProcessingTranslations[dataProcessing1]!!.compareTo(
        dataProcessingTranslations[dataProcessing2]!!
    )

    /**
     * Appends each translation to stringBuilder with ", " separators and records its offsets. It
     * then copies the text into a SpannableString and attaches one DataProcessingSpan per item.
     * Spans are set only after the full text exists, because a SpannableString's text is fixed
     * when it is created. With a null listener the text is still built but has no clickable spans.
     */
    private fun appendDataProcessingLinks(
        stringBuilder: StringBuilder,
        sortedDataProcessing: List<DataProcessing>,
        dataProcessingWithTranslation: Map<DataProcessing, String>,
        clickListener: OnDataProcessingClickListener?,
    ): Spannable {
        // Skips the separator before the first item, so two items read "A, B" and not ", A, B".
        var first = true
        val spanMap = HashMap<DataProcessingSpan, Point>()

        sortedDataProcessing.forEach { dataProcessing ->
            if (first) {
                first = false
            } else {
                stringBuilder.append(", ")
            }

            val translation = dataProcessingWithTranslation[dataProcessing]

            // The offsets are taken around append, so each span covers only the translation and
            // not the separator.
            val spanStart = stringBuilder.length
            stringBuilder.append(translation)
            val spanEnd = stringBuilder.length

            if (clickListener != null) {
                val span = DataProcessingSpan(
                    clickListener,
                    dataProcessing
                )
                // The Point is used as a pair: x is the start offset and y is the end offset.
                spanMap[span] = Point(spanStart, spanEnd)
            }
        }

        val spannedLinks = SpannableString(stringBuilder.toString())
        spanMap.forEach {
            spannedLinks.setSpan(
                it.key,
                it.value.x,
                it.value.y,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannedLinks
    }

    /**
     * Builds the header, a space, then the comma-separated links, and bolds only the links.
     * Example: a 5-character header plus the space gives start 6; the links "A, B" end the text at
     * 10, so the bold span covers 6 to 10.
     */
    fun buildDataProcessingLinks(listener: OnDataProcessingClickListener?): Spannable {
        val stringBuilder = StringBuilder(
            languagesHelper.translate("list_of_additional_data_processing_on_purposes")
        )
        stringBuilder.append(" ")

        val start = stringBuilder.length

        val dataProcessingCollection = vendorRepository.w()
        val dataProcessingWithTranslation = buildDataProcessingTranslations(dataProcessingCollection)
        val sorted = sortDataProcessing(dataProcessingCollection, dataProcessingWithTranslation)
        val spannedLinks = appendDataProcessingLinks(
            stringBuilder,
            sorted,
            dataProcessingWithTranslation,
            listener
        )

        // appendDataProcessingLinks extended stringBuilder in place, so its length now marks the
        // end of the links.
        val end = stringBuilder.length

        spannedLinks.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannedLinks
    }

    fun getDisabledSaveButtonDescription(): String {
        return languagesHelper.translate(key = "disabled_save_button_description")
    }

    fun isPreferencesEnabled(): Boolean = preferencesEnabled

    fun hasCategorySelectionChanged(): Boolean = hasCategorySelection

    /**
     * Returns 2, 1 or 0. With IAB v2 on, 2 needs each enabled side covered: the purpose is in p()
     * or its consent side is off, and it is in r() or its leg-int side is off. Otherwise it
     * returns 1 if an enabled side is missing from l() or n(), else 0. Without IAB v2: in p()
     * gives 2, in l() gives 0, anything else gives 1. Example with IAB on, consent side on and
     * leg-int side off: in p() gives 2, only in l() gives 0, in neither gives 1.
     */
    fun computePurposeStatus(purpose: Purpose): Int = if (
        configurationRepository.isIabV2Enabled()
        && (
            (
                userChoicesInfoProvider.p().contains(purpose) || !isConsentEnabled(purpose)
            )
            && (
                userChoicesInfoProvider.r().contains(purpose) || !isLegIntEnabled(purpose)
            )
        )
    ) {
        2
    } else if (
        !configurationRepository.isIabV2Enabled()
        && userChoicesInfoProvider.p().contains(purpose)
    ) {
        2
    } else if (configurationRepository.isIabV2Enabled()) {
        if (
            (
                !userChoicesInfoProvider.l().contains(purpose) && isConsentEnabled(purpose)
            )
            || (
                !userChoicesInfoProvider.n().contains(purpose) && isLegIntEnabled(purpose)
            )
        ) {
            1
        } else {
            0
        }
    } else if (userChoicesInfoProvider.l().contains(purpose)) {
        0
    } else {
        1
    }

    /**
     * An id that no purpose matches gives 1.
     */
    fun getPurposeStatusById(id: String): Int {
        val purpose = findPurposeById(id)
        return if (purpose == null) {
            1
        } else computePurposeStatus(purpose)
    }

    /**
     * Linear scan of enabledPurposes comparing b() with the id. The first match wins.
     */
    fun findPurposeById(id: String): Purpose? {
        for (purpose in enabledPurposes) {
            if (purpose.b() == id) {
                return purpose
            }
        }

        return null
    }

    /**
     * Parses the configured color string with ColorUtils.b when one is present.
     */
    fun resolvePrimaryColor(
        theme: AppConfiguration.Theme
    ): Int = theme.a().a().a()?.let {
        ColorUtils.b(it)
    } ?: Color.alpha(1)

    fun resolveHeaderColor(
        theme: AppConfiguration.Theme
    ): Int = ColorUtils.b(theme.a().a().f() ?: "#000000")

    fun getEssentialButtonDrawable(): GradientDrawable = DrawableStyles.createColoredBackground(
        resourcesHelper,
        theme,
        primaryColor
    )

    fun getSecondaryButtonDrawable(): GradientDrawable = DrawableStyles.applyBackground(
        resourcesHelper,
        theme,
        secondaryColor
    )

    /**
     * toSet() returns a snapshot, so callers cannot change the provider's set through it.
     */
    fun getConsentPurposes(): Set<Purpose> = userChoicesInfoProvider.n().toSet()

    /**
     * Passes the consent notice, the IAB flag, the current enabledPurposes and the required
     * leg-int purposes to t() in one call.
     */
    fun updateConsentState() {
        userChoicesInfoProvider.t(
            notice = consentRepository.d(),
            isNoticeIabFormat = configurationRepository.isIabV2Enabled(),
            enabledPurposes = enabledPurposes,
            legitimateInterestPurposes = requiredPurposesLegInt
        )
    }

    /**
     * Scans the children in order. A purpose child with m() false returns false at once, one with
     * m() true marks the category checked, and non-purpose or unresolved children are skipped.
     * Example: m() values [true, true] give true, [true, false] give false, and no purpose
     * children give false.
     */
    fun isCategoryChecked(category: PurposeCategory?): Boolean {
        var isChecked = false

        category?.getChildren()?.forEach { child ->
            val purpose = getPurposeForCategory(child)

            when (purpose?.m()) {
                true -> isChecked = true
                false -> return false
                else -> Unit
            }
        }

        return isChecked
    }

    /**
     * Counts the purpose ids whose purpose resolves and is in p() or l(), has m() true, or lies
     * outside requiredPurposesConsent. An id that no longer resolves is not counted, which makes
     * the result false. A category with no purpose children gives 0 == 0, so true.
     */
    fun areCategoryPurposesSet(category: PurposeCategory?): Boolean {
        if (category == null) {
            return false
        }

        val purposeIds = getPurposeIdsOfCategory(category)
        val setCount = purposeIds.count { id ->
            val purpose = findPurposeById(id)
            purpose != null && (
                getConsentPurposeSet().contains(purpose)
                    || getDisabledPurposes().contains(purpose)
                    || purpose.m()
                    || !requiredPurposesConsent.contains(purpose)
                )
        }

        return setCount == purposeIds.size
    }

    /**
     * Only categories of type Purpose yield a purpose. Group categories and ids missing from
     * enabledPurposes give null.
     */
    private fun getPurposeForCategory(category: PurposeCategory): Purpose? =
        category.getPurposeId().takeIf {
            category.getCategoryType() == PurposeCategory.CategoryType.Purpose
        }?.let { purposeId ->
            findPurposeById(purposeId)
        }

    /**
     * Reads the config again on each call instead of using the categories field.
     */
    private fun getRequiredCategories(): List<PurposeCategory> =
        configurationRepository.getConfig().d().g()

    fun findCategoryById(id: String): PurposeCategory? {
        for (category in categories) {
            if (category.getId() == id) {
                return category
            }
        }

        return null
    }

    fun getCategoryStatus(category: PurposeCategory): Int = getCategoryStatusById(
        category.getId()
    )

    /**
     * An unknown id gives 1. Otherwise it computes the status of each child purpose whose m() is
     * false and returns it only if they all agree. Example: [2, 2] gives 2, while [2, 0] or no
     * such children give 1.
     */
    fun getCategoryStatusById(id: String): Int {
        val category = findCategoryById(id) ?: return 1

        val purposes = category.getChildren()
            .mapNotNull {
                getPurposeForCategory(it)
            }
            .filter { !it.m() }

        return purposes.map { purpose ->
            computePurposeStatus(purpose)
        }.distinct().singleOrNull() ?: 1
    }

    /**
     * Collects the ids of the child purposes that resolve. The set collapses duplicate ids.
     */
    private fun getPurposeIdsOfCategory(category: PurposeCategory): Set<String> =
        category.getChildren()
            .mapNotNull { getPurposeForCategory(it) }
            .mapNotNull { it.b() }
            .toSet()

    protected fun getLanguagesHelper(): LanguagesHelper {
        return languagesHelper
    }

    protected fun getConfigurationRepository(): ConfigManager {
        return configurationRepository
    }

    fun getSaveButtonLabel(): String {
        return languagesHelper.o(
            key = configurationRepository.getConfig().d().d().g(),
            fallback = "save_11a80ec3"
        )
    }

    open fun getEssentialPurposeLabel(): String {
        return languagesHelper.translate(
            key = "essential_purpose_label",
            textCase = TextCase.UPPER_CASE
        )
    }

    fun getLegitimateInterestLabel(): String {
        return languagesHelper.getTranslation("legitimate_interest")
    }

    /**
     * With no selected purpose, isSelectedPurposeOptIn returns false, so the "consent" key is
     * used.
     */
    fun getOptInOrConsentLabel(): String {
        val legIntIsOptIn = isSelectedPurposeOptIn()
        val key = if (legIntIsOptIn) {
            "opt_in"
        } else {
            "consent"
        }

        return languagesHelper.getTranslation(key)
    }

    /**
     * Applies the current settings and syncs them to the SDK before posting ResetEvent, then
     * refreshes vendors and consent. syncWithDidomi has no catch, so a DidomiException it throws
     * leaves this method before the event is sent.
     */
    fun resetPreferences() {
        applyCurrentSettings()
        sendEvent(ResetEvent())
        updateDidomiVendors()
        updateDidomiConsent()
    }

    /**
     * Without IAB v2, isLegIntEnabled is false, so this returns false for every purpose.
     */
    fun isPurposeFullyEnabled(purpose: Purpose): Boolean =
        isConsentEnabled(purpose) && isLegIntEnabled(purpose)

    /**
     * Builds the list in config category order. A purpose-type category becomes a purpose item
     * when its id resolves; any other category becomes a category item when it has at least one
     * resolvable purpose child. Every id used here is recorded, and the remaining enabledPurposes
     * are appended in getSortedPurposes order, so purposes shown under a category are not listed
     * again.
     */
    fun getSelectionItems(): List<b_2> {
        val newItems = mutableListOf<b_2?>()

        val categories = getRequiredCategories()

        val idCategories = mutableSetOf<String>()

        categories.forEach { category ->

            when (category.getCategoryType()) {
                PurposeCategory.CategoryType.Purpose -> {
                    findPurposeById(category.getPurposeId())?.let { purpose ->
                        newItems.add(toPurposeItem(purpose))
                        idCategories.add(category.getPurposeId())
                    }
                }
                else -> {
                    val purposeChildren = getPurposeIdsOfCategory(category)
                    if (purposeChildren.isNotEmpty()) {
                        idCategories.addAll(purposeChildren)
                        newItems.add(createCategoryItem(category))
                    }
                }
            }
        }

        // getSortedPurposes also resets hasCategorySelection and relinks purposes to categories,
        // so this call has side effects beyond ordering.
        getSortedPurposes().forEach { purpose ->
            if (!idCategories.contains(purpose.b())) {
                newItems.add(toPurposeItem(purpose))
            }
        }

        return newItems.filterNotNull()
    }

    /**
     * revokePurposeConsent clears only the sides enabled for the purpose; the event is posted
     * either way.
     */
    protected fun disablePurpose(purpose: Purpose) {
        revokePurposeConsent(purpose)
        sendEvent(PurposeDisabledEvent(purpose.b()))
    }

    fun getDisabledPurposes(): Set<Purpose> = userChoicesInfoProvider.l().toSet()

    fun enableConsentPurpose(purpose: Purpose) {
        userChoicesInfoProvider.h(purpose)
    }

    /**
     * Adds to m(), the set that getVendorsAccepted reads and addRequiredVendors fills.
     */
    fun addVendorOptOut(vendor: l5_2) {
        userChoicesInfoProvider.m().add(vendor)
    }

    fun getConsentVendors(): Set<l5_2> = userChoicesInfoProvider.q().toSet()

    /**
     * 2 goes through enablePurpose, 1 through disablePurposeLegInt and 0 through disablePurpose.
     * Any other value changes nothing but still notifies the SDK. Codes 2 and 0 post their events
     * from the helpers; code 1 posts none.
     */
    fun applyPurposeStatus(purpose: Purpose, status: Int) {
        when (status) {
            2 -> {
                enablePurpose(purpose)
            }
            1 -> {
                disablePurposeLegInt(purpose)
            }
            0 -> {
                disablePurpose(purpose)
            }
        }

        notifyPurposeChanged()
    }

    /**
     * Asks the SDK to fire its purpose-changed UI event. A DidomiException is printed and not
     * rethrown.
     */
    protected fun notifyPurposeChanged() {
        try {
            Didomi.v().q().triggerUIActionPurposeChangedEvent()
        } catch (exception: DidomiException) {
            exception.printStackTrace()
        }
    }

    /**
     * Compares sizes only, not membership. With IAB v2 on, p() plus l() must match
     * requiredPurposesConsent, and r() plus n() must match requiredPurposesLegInt. Without it, p()
     * plus l() plus consentRepository.f() must match enabledPurposes. Example: 3 required consent
     * purposes with 2 in p() and 1 in l() pass the first check.
     */
    fun allPurposesAccepted(): Boolean = if (
        configurationRepository.isIabV2Enabled()
    ) {
        getConsentPurposeSet().size + getDisabledPurposes().size ==
            requiredPurposesConsent.size
            && getLegIntPurposeSet().size + getConsentPurposes().size ==
            requiredPurposesLegInt.size
    } else {
        getConsentPurposeSet().size + getDisabledPurposes().size +
            consentRepository.f().size == enabledPurposes.size
    }

    /**
     * With IAB v2 on, this is true when p(), l() and n() are empty and r() is either empty or the
     * same size as requiredPurposesLegInt. Without it, only p() and l() are checked.
     */
    fun isNoSelection(): Boolean = if (
        configurationRepository.isIabV2Enabled()
    ) {
        getConsentPurposeSet().isEmpty()
            && getDisabledPurposes().isEmpty()
            && (
            getLegIntPurposeSet().isEmpty()
                || getLegIntPurposeSet().size == requiredPurposesLegInt.size
            )
            && getConsentPurposes().isEmpty()
    } else {
        getConsentPurposeSet().isEmpty()
            && getDisabledPurposes().isEmpty()
    }

    /**
     * enableRequestedPurpose sets only the sides enabled for the purpose before the event is
     * posted.
     */
    protected fun enablePurpose(purpose: Purpose) {
        enableRequestedPurpose(purpose)
        sendEvent(PurposeEnabledEvent(purpose.b()))
    }

    fun getHeaderColor(): Int = headerColor

    fun getAccentColor(): Int = accentColor

    fun getDisableButtonsUntilScrollLabel(): String {
        return languagesHelper.translate(
            key = "disable_buttons_until_scroll_indicator",
            textCase = TextCase.UPPER_CASE
        )
    }

    /**
     * Applies the status through setPurposeStatus(Purpose, Int) and posts an event for 2 or 0 (1
     * posts none). It then publishes the status to purposeStatus and notifies the SDK, catching
     * DidomiException. Unlike applyPurposeStatus, it skips the consent-side and leg-int checks of
     * enablePurpose and disablePurpose.
     */
    fun setPurposeStatusAndNotify(purpose: Purpose, status: Int) {
        setPurposeStatus(purpose, status)

        when (status) {
            2 -> {
                sendEvent(PurposeEnabledEvent(purpose.b()))
            }
            0 -> {
                sendEvent(PurposeDisabledEvent(purpose.b()))
            }
        }

        purposeStatus.setValue(status)
        try {
            Didomi.v().q().triggerUIActionPurposeChangedEvent()
        } catch (exception: DidomiException) {
            exception.printStackTrace()
        }
    }

    /**
     * True only when config flag d().h() is set and d().c() is not.
     */
    fun getDisableButtonsUntilScrollEnabled(): Boolean {
        val preferences = configurationRepository.getConfig().d()
        return preferences.h() && !preferences.c()
    }

    /**
     * updateCategoryFlag sets its flag only when this returns a non-zero id.
     */
    fun resolveResourceId(value: String): Int = contextHelper.g(value)

    fun shouldShowButtonsBackground(value: Boolean): Boolean =
        ConsentChecker.isConsentEnabled(
            configurationRepository,
            value
        )

    /**
     * && binds tighter than ||, so a().o() alone is enough. Otherwise both the argument and
     * d().h() must be true.
     */
    fun shouldHideDidomiLogo(value: Boolean): Boolean {
        val appConfiguration = configurationRepository.getConfig()
        return appConfiguration.a().o() || value && appConfiguration.d().h()
    }

    fun getBackgroundColor(): Int = backgroundColor

    fun getSelectedCategoryIndexLiveData(): y_2<Int?> = selectedCategoryIndex

    fun isPurposeListVisible(): Boolean = showLogo

    /**
     * Uses an empty icon when h() is null, and computes the status code through
     * computePurposeStatus. It returns null only for a null purpose, and getSelectionItems filters
     * that out.
     */
    private fun toPurposeItem(purpose: Purpose?): b_2? =
        purpose?.let {
            b_2(
                it.b(),
                it.h()?.getIcon() ?: "",
                getPurposeDescription(it),
                computePurposeStatus(it),
                c_2.Purpose,
                it.m()
            )
        }

    fun getPurposeStatusLiveData(): y_2<Int?> = purposeStatus

    fun setPurposeStatus(status: Int) {
        purposeStatus.setValue(status)
    }

    /**
     * Once the flag is true this returns early, so one category with a resolvable icon keeps it
     * set until getSortedPurposes resets it.
     */
    private fun updateCategoryFlag(category: PurposeCategory) {
        if (hasCategorySelection) return

        val imageRes = resolveResourceId(category.getIcon())

        hasCategorySelection = imageRes != 0
    }

    /**
     * The item's checked value comes from isCategoryChecked and its status from getCategoryStatus.
     */
    private fun createCategoryItem(category: PurposeCategory?): b_2? =
        category?.let {
            b_2(
                it.getId(),
                it.getIcon(),
                getCategoryDescription(it),
                getCategoryStatus(it),
                c_2.Category,
                isCategoryChecked(it)
            )
        }

    fun getVendorsLegIntPending(): Set<l5_2> = userChoicesInfoProvider.o().toSet()

    fun getVendorStatusLiveData(): y_2<Int?> = categoryStatus

    fun setVendorStatus(integer: Int?) {
        categoryStatus.setValue(integer)
    }

    fun getCategoryName(category: PurposeCategory): String = languagesHelper.l(category.getDescription())

    fun getCheckboxColor(): Int = checkboxColor

    /**
     * Requires a selected purpose; with none, the !! throws NullPointerException.
     */
    fun getSelectedPurposeName(): String {
        return languagesHelper.translate(selectedPurpose.value!!.a())
    }

    /**
     * Calls getSelectedPurposeName, so it also throws when nothing is selected.
     */
    fun hasSelectedPurposeName(): Boolean = getSelectedPurposeName().isNotBlank()

    fun isSelectedPurposeOptIn(): Boolean = selectedPurpose.value?.o() == true

    fun isSelectedPurposeEssential(): Boolean = selectedPurpose.value?.m() == true

    /**
     * False with no selection. Otherwise true when the purpose is in p() or l(), or is not a
     * required consent purpose.
     */
    fun isSelectedPurposeDecided(): Boolean {
        val purpose = selectedPurpose.value ?: return false

        return getConsentPurposeSet().contains(purpose)
            || getDisabledPurposes().contains(purpose)
            || !requiredPurposesConsent.contains(purpose)
    }

    /**
     * Changes only the leg-int side through updatePurposeConsent, then publishes the code to
     * categoryStatus and notifies the SDK.
     */
    fun updatePurposeStatus(item: Purpose, newStatus: Int) {
        updatePurposeConsent(item, newStatus)

        setVendorStatus(newStatus)

        try {
            Didomi.v().q().triggerUIActionPurposeChangedEvent()
        } catch (exception: DidomiException) {
            exception.printStackTrace()
        }
    }

    fun isPurposeConsentEnabled(): Boolean = purposeConsentEnabled

    /**
     * Does nothing without IAB v2 or when the purpose is not in requiredPurposesLegInt.
     */
    fun enableLegIntPurpose(purpose: Purpose) {
        if (!configurationRepository.isIabV2Enabled()) return

        if (isLegIntRequired(purpose)) {
            userChoicesInfoProvider.j(purpose)
        }
    }

    /**
     * Rebuilds two sets from consentRepository.d(). Values of its h() map that are in
     * enabledPurposes go to x(), and values of its d() map that are in enabledPurposes go to v().
     * Purposes outside enabledPurposes are dropped.
     */
    private fun fillEnabledDisabledPurposes() {
        userChoicesInfoProvider.x(
            consentRepository.d().h().values.filter {
                getEnabledPurposes().contains(it)
            }.toMutableSet()
        )

        userChoicesInfoProvider.v(
            consentRepository.d().d().values.filter {
                getEnabledPurposes().contains(it)
            }.toMutableSet()
        )
    }

    /**
     * Asks the SDK to refresh vendors. A DidomiException is printed and not rethrown.
     */
    private fun updateDidomiVendors() {
        try {
            Didomi.v().B()
        } catch (exception: DidomiException) {
            exception.printStackTrace()
        }
    }

    fun getCategoryPurposes(category: PurposeCategory?): List<b_2> {
        return getCategoryPurposeItems(category)
    }

    /**
     * Builds items for the category's child purposes only. A null category gives an empty list,
     * and distinct() drops equal items.
     */
    private fun getCategoryPurposeItems(category: PurposeCategory?): List<b_2> =
        category?.getChildren()
            ?.mapNotNull {
                getPurposeForCategory(it)
            }
            ?.mapNotNull { purpose ->
                toPurposeItem(purpose)
            }
            ?.distinct() ?: emptyList()

    /**
     * isAllSelected is tested first, so removeRequiredVendors runs only when not everything is
     * selected and p() or r() is non-empty. With neither condition true, the vendor sets stay as
     * they are. Leg-int vendors are then added and everything is synced without catching
     * DidomiException.
     */
    fun applyCurrentSettings() {
        if (isAllSelected()) {
            addRequiredVendors()
        } else if (hasVendorsOptedOut()) {
            removeRequiredVendors()
        }
        addLegIntVendors()
        syncWithDidomi()
    }

    fun hasVendorsOptedOut(): Boolean =
        userChoicesInfoProvider.p().isNotEmpty() || userChoicesInfoProvider.r().isNotEmpty()

    /**
     * 0 calls d(), 1 calls z() and 2 calls h() on the provider. No events are sent, and other
     * values do nothing.
     */
    fun setPurposeStatus(item: Purpose, newStatus: Int) {
        when (newStatus) {
            0 -> {
                removePurposeFromSet(item)
            }
            1 -> {
                addPurposeToSet(item)
            }
            2 -> {
                enableConsentPurpose(item)
            }
        }
    }

    fun setSelectedCategoryIndex(index: Int) {
        selectedCategoryIndex.setValue(index)
    }

    protected fun getEnabledPurposes(): Set<Purpose> = enabledPurposes

    /**
     * Returns a new list built from the new set; changing that list does not change
     * enabledPurposes.
     */
    protected open fun setEnabledPurposes(purposes: Set<Purpose>): MutableList<Purpose> {
        enabledPurposes = purposes
        return enabledPurposes.toMutableList()
    }

    /**
     * Adds to q(), the set that getConsentVendors reads and removeRequiredVendors fills.
     */
    fun addVendorConsent(vendor: l5_2) {
        userChoicesInfoProvider.q().add(vendor)
    }

    /**
     * Copies the four provider sets with toSet(), so later changes to the provider do not alter
     * the snapshot. It is separate from initialState, and each restore method reads only its own
     * snapshot.
     */
    fun saveState() {
        savedState = InitialPurposesHolder(
            enabledPurposes = userChoicesInfoProvider.p().toSet(),
            disabledPurposes = userChoicesInfoProvider.l().toSet(),
            enabledLegitimatePurposes = userChoicesInfoProvider.r().toSet(),
            disabledLegitimatePurposes = userChoicesInfoProvider.n().toSet(),
        )
    }

    /**
     * Writes each snapshot set back through the setter paired with it: p() goes to x(), l() to
     * v(), r() to y() and n() to w().
     */
    fun restoreSavedState() {
        savedState?.let {
            userChoicesInfoProvider.x(
                it.enabledPurposes.toMutableSet()
            )

            userChoicesInfoProvider.v(
                it.disabledPurposes.toMutableSet()
            )

            userChoicesInfoProvider.y(
                it.enabledLegitimatePurposes.toMutableSet()
            )

            userChoicesInfoProvider.w(
                it.disabledLegitimatePurposes.toMutableSet()
            )
        }

        clearSelection()
    }

    fun getPreferencesMessage(): String {
        return languagesHelper.o(
            key = configurationRepository.getConfig().d().d().i(),
            fallback = "preferences_message"
        )
    }

    /**
     * Does not change selectedPurpose; callers set that through setSelectedPurpose. It publishes 0
     * or 2 to categoryStatus based on membership in n(), and the l()/p() code to purposeStatus.
     */
    fun selectPurpose(selectedPurpose: Purpose) {
        setVendorStatus(if (userChoicesInfoProvider.n().contains(selectedPurpose)) 0 else 2)
        purposeStatus.setValue(getPurposeStatus(selectedPurpose))
    }

    /**
     * l() is checked first, so a purpose found in both l() and p() gives 0. A purpose in neither
     * gives 1.
     */
    private fun getPurposeStatus(purpose: Purpose): Int {
        if (userChoicesInfoProvider.l().contains(purpose)) {
            return 0
        }
        return if (userChoicesInfoProvider.p().contains(purpose)) {
            2
        } else 1
    }

    fun isLegIntPurposeEnabled(purpose: Purpose?): Boolean =
        userChoicesInfoProvider.r().contains(purpose)

    /**
     * Always false without IAB v2. With it, purpose.n() decides.
     */
    fun isLegIntEnabled(purpose: Purpose): Boolean =
        isIabTcfEnabled() && purpose.n()

    /**
     * Clears only the sides enabled for the purpose. Without IAB v2 only removePurposeFromSet
     * runs, because isLegIntEnabled is false then.
     */
    private fun revokePurposeConsent(purpose: Purpose) {
        if (isConsentEnabled(purpose)) {
            removePurposeFromSet(purpose)
        }

        if (isLegIntEnabled(purpose)) {
            disableLegIntPurpose(purpose)
        }
    }

    fun getBulkActionLabel(): String {
        return languagesHelper.translate(key = "bulk_action_on_purposes_mobile")
    }

    /**
     * Used for status 1. It calls addPurposeToSet when the consent side is enabled and
     * enableLegIntPurpose when the leg-int side is enabled.
     */
    private fun disablePurposeLegInt(purpose: Purpose) {
        if (isConsentEnabled(purpose)) {
            addPurposeToSet(purpose)
        }

        if (isLegIntEnabled(purpose)) {
            enableLegIntPurpose(purpose)
        }
    }

    /**
     * Does nothing without IAB v2 or when the purpose is not a required leg-int purpose.
     */
    fun disableLegIntPurpose(purpose: Purpose) {
        if (!configurationRepository.isIabV2Enabled()) {
            return
        }

        if (isLegIntRequired(purpose)) {
            userChoicesInfoProvider.f(purpose)
        }
    }

    fun getUiProvider(): ConsentUi = uiProvider

    /**
     * True only with IAB v2 on and at least one DataProcessing item, the same collection that
     * buildDataProcessingLinks lists.
     */
    fun hasRequiredDataProcessing(): Boolean {
        return configurationRepository.isIabV2Enabled()
            && vendorRepository.w().isNotEmpty()
    }

    /**
     * Same copy as saveState, but stored in initialState.
     */
    fun saveInitialState() {
        initialState = InitialPurposesHolder(
            enabledPurposes = userChoicesInfoProvider.p().toSet(),
            disabledPurposes = userChoicesInfoProvider.l().toSet(),
            enabledLegitimatePurposes = userChoicesInfoProvider.r().toSet(),
            disabledLegitimatePurposes = userChoicesInfoProvider.n().toSet()
        )
    }

    /**
     * Writes the snapshot back through the same setter pairs as restoreSavedState. It does nothing
     * to the sets if saveInitialState never ran.
     */
    fun restoreInitialState() {
        initialState?.let {
            userChoicesInfoProvider.x(
                it.enabledPurposes.toMutableSet()
            )

            userChoicesInfoProvider.v(
                it.disabledPurposes.toMutableSet()
            )

            userChoicesInfoProvider.y(
                it.enabledLegitimatePurposes.toMutableSet()
            )

            userChoicesInfoProvider.w(
                it.disabledLegitimatePurposes.toMutableSet()
            )
        }

        // Observers receive the recomputed status for the selected purpose first, then the null
        // set by clearSelection.
        selectedPurpose.value?.let { purpose ->
            purposeStatus.setValue(getPurposeStatus(purpose))
        }

        clearSelection()
    }

    /**
     * Passes the required consent and leg-int sets through consentRepository.r() and compares the
     * resulting sizes with p() and r().
     */
    fun areAllConsentsSet(): Boolean {
        val enabledPurposes = consentRepository.r(
            HashSet(requiredPurposesConsent)
        )

        val legIntPurposes = consentRepository.r(
            HashSet(requiredPurposesLegInt)
        )

        return enabledPurposes.size == userChoicesInfoProvider.p().size
                && legIntPurposes.size == userChoicesInfoProvider.r().size
    }

    /**
     * Same filtering as areAllConsentsSet, but the sizes are compared with l() and n().
     */
    fun areAllLegIntConsentsSet(): Boolean {
        val enabledPurposes = consentRepository.r(
            HashSet(requiredPurposesConsent)
        )

        val legIntPurposes = consentRepository.r(
            HashSet(requiredPurposesLegInt)
        )

        return enabledPurposes.size == userChoicesInfoProvider.l().size
                && legIntPurposes.size == userChoicesInfoProvider.n().size
    }

    /**
     * Replaces the working set and rebuilds the two sets derived from it before sorting, so the
     * returned list and the provider sets agree.
     */
    open fun updatePurposes(newPurposes: Set<Purpose>): List<Purpose> {
        enabledPurposes = newPurposes.toMutableSet()

        fillEnabledDisabledPurposes()

        return getSortedPurposes()
    }

    /**
     * Adds each required leg-int vendor to o() unless s() already holds it. addLegIntVendors makes
     * the reverse check, so whichever runs first claims the vendors found in neither set.
     */
    fun applyVendorLegInt() {
        requiredVendorsLegInt?.let {
            it.forEach { vendor ->
                if (!userChoicesInfoProvider.s().contains(vendor)) {
                    userChoicesInfoProvider.o().add(vendor)
                }
            }
        }
    }

    /**
     * Sets only the sides enabled for the purpose. Without IAB v2 this reduces to
     * enableConsentPurpose.
     */
    private fun enableRequestedPurpose(purpose: Purpose) {
        if (isConsentEnabled(purpose)) {
            enableConsentPurpose(purpose)
        }

        if (isLegIntEnabled(purpose)) {
            enableLegIntPurpose(purpose)
        }
    }

    /**
     * Links only when the purpose id is non-blank and equals the category's purpose id. Each link
     * also feeds updateCategoryFlag.
     */
    private fun linkPurposeToCategory(
        purpose: Purpose,
        category: PurposeCategory
    ) {
        purpose.b()
            .takeIf { !it.isNullOrBlank() && it == category.getPurposeId() }
            ?.let {
                purpose.p(category)
                updateCategoryFlag(category)
            }
    }

    fun setSelectedCategory(item: PurposeCategory) {
        selectedCategory.setValue(item)
    }

    /**
     * 0 calls disableAllPurposes and resetLegIntPurposes, 1 calls clearAll and resetLegIntVendors,
     * and 2 calls enablePurposesOnly and resetLegIntVendors. Other codes do nothing.
     */
    private fun applyBulkAction(action: Int) {
        when (action) {
            0 -> {
                disableAllPurposes()
                resetLegIntPurposes()
            }
            1 -> {
                clearAll()
                resetLegIntVendors()
            }
            2 -> {
                enablePurposesOnly()
                resetLegIntVendors()
            }
        }
    }

    // Hook for subclasses to reorder the sorted purposes by their categories
    protected open fun sortPurposes(
        purposes: MutableList<Purpose>,
        categories: List<PurposeCategory>
    ) {
    }

    fun setSelectedPurpose(item: Purpose) {
        selectedPurpose.setValue(item)
    }

    /**
     * Posts one category event for 0 or 2, then applies the status to every child purpose whose
     * m() is false. Each applyPurposeStatus call notifies the SDK, so a category with three such
     * purposes sends three notifications.
     */
    fun applyCategoryStatus(category: PurposeCategory, newStatus: Int) {
        when (newStatus) {
            0 -> {
                sendEvent(CategoryDisabledEvent(category.getId()))
            }
            2 -> {
                sendEvent(CategoryEnabledEvent(category.getId()))
            }
        }
        category.getChildren()
            .mapNotNull {
                getPurposeForCategory(it)
            }.filter {
                !it.m()
            }.forEach {
                applyPurposeStatus(it, newStatus)
            }
    }

    fun getCategoryDescription(category: PurposeCategory): String {
        return languagesHelper.l(category.getName())
    }

    fun getSelectedPurposeLiveData(): y_2<Purpose?> = selectedPurpose

    private fun isLegIntRequired(purpose: Purpose): Boolean =
        requiredPurposesLegInt.contains(purpose)

    /**
     * Order: required vendors into m(), consent sets reset, then leg-int purposes and vendors
     * chosen by config flag d().e(), then sync, SaveEvent and the two SDK refreshes. A
     * DidomiException at any step skips the remaining steps, including SaveEvent.
     */
    fun applyPreferences() {
        try {
            addRequiredVendors()

            resetDisabledState()
            if (configurationRepository.getConfig().d().e()) {
                resetLegIntPurposes()
                applyVendorLegInt()
            } else {
                resetLegIntVendors()
                addLegIntVendors()
            }
            syncWithDidomi()

            sendEvent(SaveEvent())
            updateDidomiVendors()
            updateDidomiConsent()
        } catch (exception: DidomiException) {
            exception.printStackTrace()
        }
    }

    /**
     * Queries the SDK for each required vendor by j(). True adds the vendor through
     * addVendorConsent and false through addVendorOptOut; a null answer or a caught exception
     * leaves it unchanged.
     */
    fun applyVendorConsentStatuses() {
        for (vendor in requiredVendors) {
            var consentStatus: Boolean? = null
            try {
                consentStatus = Didomi.v().A(vendor.j())
            } catch (exception: DidomiException) {
                exception.printStackTrace()
            }

            if (consentStatus != null) {
                if (consentStatus) {
                    addVendorConsent(vendor)
                } else {
                    addVendorOptOut(vendor)
                }
            }
        }
    }

    /**
     * Works on a copy, so requiredVendors itself is not changed. Example: required {A, B, C} with
     * q() holding B adds A and C to m().
     */
    fun addRequiredVendors() {
        requiredVendors.toMutableSet().apply {
            removeAll(
                userChoicesInfoProvider.q()
            )
        }.also {
            userChoicesInfoProvider.m().addAll(it)
        }
    }

    /**
     * Adds each required leg-int vendor to s() unless o() already holds it. It does nothing when
     * requiredVendorsLegInt is null.
     */
    fun addLegIntVendors() {
        requiredVendorsLegInt?.let {
            it.forEach { vendor ->
                if (!userChoicesInfoProvider.o().contains(vendor)) {
                    userChoicesInfoProvider.s().add(vendor)
                }
            }
        }
    }

    /**
     * Empties x() and fills v() with the required consent purposes under IAB v2, or with all
     * enabledPurposes otherwise.
     */
    fun resetDisabledState() {
        userChoicesInfoProvider.x(
            mutableSetOf()
        )

        val requiredPurposes = if (configurationRepository.isIabV2Enabled()) {
            vendorRepository.C()
        } else {
            getEnabledPurposes()
        }

        userChoicesInfoProvider.v(requiredPurposes.toMutableSet())
    }

    /**
     * Same as resetDisabledState, except the required set first goes through
     * consentRepository.r().
     */
    fun disableAllPurposes() {
        userChoicesInfoProvider.x(
            mutableSetOf()
        )

        val requiredPurposes = if (configurationRepository.isIabV2Enabled()) {
            vendorRepository.C()
        } else {
            getEnabledPurposes()
        }

        userChoicesInfoProvider.v(
            consentRepository.r(
                requiredPurposes
            ).toMutableSet()
        )
    }

    /**
     * Under IAB v2 it clears y() and fills w() with the required leg-int purposes; otherwise it
     * clears both.
     */
    fun resetLegIntPurposes() {
        if (configurationRepository.isIabV2Enabled()) {
            userChoicesInfoProvider.y(
                mutableSetOf()
            )
            userChoicesInfoProvider.w(
                requiredPurposesLegInt.toMutableSet()
            )
        } else {
            userChoicesInfoProvider.y(
                mutableSetOf()
            )
            userChoicesInfoProvider.w(
                mutableSetOf()
            )
        }
    }

    /**
     * Under IAB v2 it fills y() with the required leg-int purposes; otherwise it clears y(). w()
     * is cleared in both cases.
     */
    fun resetLegIntVendors() {
        if (configurationRepository.isIabV2Enabled()) {
            userChoicesInfoProvider.y(
                requiredPurposesLegInt.toMutableSet()
            )
        } else {
            userChoicesInfoProvider.y(
                mutableSetOf()
            )
        }
        userChoicesInfoProvider.w(
            mutableSetOf()
        )
    }

    fun sendEvent(event: ConsentAction) {
        eventsRepository.g(event)
    }

    fun getPurposeLabel(purpose: Purpose): String {
        return languagesHelper.translate(purpose.i())
    }

    fun getPurposeDescription(purpose: Purpose): String {
        return languagesHelper.translate(purpose.c())
    }

    /**
     * Sorts a copy of enabledPurposes with PurposeNameComparator. With no configured categories it
     * returns there, leaving hasCategorySelection and the category links untouched. Otherwise it
     * runs the sortPurposes hook, resets the flag and tries every purpose against every category:
     * 10 purposes and 4 categories make 40 checks.
     */
    fun getSortedPurposes(): MutableList<Purpose> {
        val purposeList = ArrayList(enabledPurposes)

        Collections.sort(
            purposeList,
            PurposeNameComparator(languagesHelper)
        )

        val requiredCategories = getRequiredCategories()

        if (requiredCategories.isEmpty()) {
            return purposeList
        }

        sortPurposes(purposeList, requiredCategories)

        hasCategorySelection = false

        purposeList.forEach { purpose ->
            requiredCategories.forEach { category ->
                linkPurposeToCategory(purpose, category)
            }
        }

        return purposeList
    }

    /**
     * Leaves selectedCategory and selectedCategoryIndex as they are.
     */
    fun clearSelection() {
        selectedPurpose.setValue(null)
        purposeStatus.setValue(null)
        categoryStatus.setValue(null)
    }

    fun getApiEventsRepository(): ApiEventsRepository = apiEventsRepository

    fun getConsentPurposeSet(): Set<Purpose> = userChoicesInfoProvider.p().toSet()

    fun getLegIntPurposeSet(): Set<Purpose> = userChoicesInfoProvider.r().toSet()

    /**
     * Compares sizes: enabledPurposes against l(), and requiredPurposesLegInt against n().
     * Example: 4 enabled purposes with 4 in l(), and no required leg-int purposes with n() empty,
     * gives true.
     */
    fun isAllSelected(): Boolean {
        return enabledPurposes.size == userChoicesInfoProvider.l().size &&
            requiredPurposesLegInt.size == userChoicesInfoProvider.n().size
    }

    /**
     * Fills x() with the required consent purposes (IAB v2) or all enabledPurposes, and empties
     * v().
     */
    fun enableAllPurposes() {
        val requiredPurposes = if (configurationRepository.isIabV2Enabled()) {
            vendorRepository.C()
        } else {
            getEnabledPurposes()
        }

        userChoicesInfoProvider.x(
            requiredPurposes.toMutableSet()
        )
        userChoicesInfoProvider.v(
            mutableSetOf()
        )
    }

    /**
     * Same as enableAllPurposes, except the set first goes through consentRepository.r().
     */
    fun enablePurposesOnly() {
        val enabledPurposes = if (configurationRepository.isIabV2Enabled()) {
            vendorRepository.C()
        } else {
            getEnabledPurposes()
        }

        userChoicesInfoProvider.x(
            consentRepository.r(
                enabledPurposes
            ).toMutableSet()
        )
        userChoicesInfoProvider.v(
            mutableSetOf()
        )
    }

    /**
     * Empties both x() and v(); the leg-int sets are left to the caller.
     */
    fun clearAll() {
        userChoicesInfoProvider.x(
            mutableSetOf()
        )
        userChoicesInfoProvider.v(
            mutableSetOf()
        )
    }

    fun removePurposeFromSet(item: Purpose) {
        userChoicesInfoProvider.d(item)
    }

    fun addPurposeToSet(item: Purpose) {
        userChoicesInfoProvider.z(item)
    }

    /**
     * Without IAB v2 every purpose has its consent side enabled. With it, purpose.l() decides.
     */
    fun isConsentEnabled(purpose: Purpose) =
        !isIabTcfEnabled() || purpose.l()

    /**
     * Requires preferences to be enabled, no recorded changes, allPurposesAccepted false and
     * isNoSelection true, all at once.
     */
    fun shouldShowSaveButton(): Boolean = preferencesEnabled
        && !hasChanges
        && !allPurposesAccepted()
        && isNoSelection()

    /**
     * Pushes snapshots of the four purpose sets and four vendor sets in one call. There is no try
     * block, so a DidomiException reaches the caller.
     */
    fun syncWithDidomi() {
        Didomi.v().P(
            getConsentPurposeSet(),
            getDisabledPurposes(),
            getLegIntPurposeSet(),
            getConsentPurposes(),
            getConsentVendors(),
            getVendorsAccepted(),
            getLegIntVendors(),
            getVendorsLegIntPending(),
            true
        )
    }

    /**
     * Both close methods only ask the SDK to refresh consent.
     */
    fun closeDidomiNotice() = updateDidomiConsent()

    fun closeDidomiDialog() = updateDidomiConsent()

    fun getVendorsAccepted(): Set<l5_2> = userChoicesInfoProvider.m().toSet()

    fun getLegIntVendors(): Set<l5_2> = userChoicesInfoProvider.s().toSet()

    /**
     * Changes only the leg-int side: 0 goes to disableLegIntPurpose and 2 to enableLegIntPurpose,
     * each followed by its event. The event is sent even when the helper returns early.
     */
    fun updatePurposeConsent(purpose: Purpose, newState: Int) {
        when (newState) {
            0 -> {
                disableLegIntPurpose(purpose)
                sendEvent(PurposeDisabledEvent(purpose.b()))
            }
            2 -> {
                enableLegIntPurpose(purpose)
                sendEvent(PurposeEnabledEvent(purpose.b()))
            }
        }
    }

    fun getVendorRepository(): x5_2 = vendorRepository

    fun isIabTcfEnabled(): Boolean = configurationRepository.isIabV2Enabled()

    /**
     * Order: required vendors not in m() go into q(), leg-int vendors are added, x() is filled and
     * v() emptied through enableAllPurposes, leg-int sets are reset, then sync, DisagreeAllEvent
     * and the SDK refreshes. A DidomiException skips the remaining steps.
     */
    fun disagreeAll() {
        try {
            removeRequiredVendors()
            addLegIntVendors()
            enableAllPurposes()
            resetLegIntVendors()
            syncWithDidomi()
            sendEvent(DisagreeAllEvent())
            updateDidomiVendors()
            updateDidomiConsent()
        } catch (exception: DidomiException) {
            exception.printStackTrace()
        }
    }

    /**
     * Mirror of addRequiredVendors on a copy. Example: required {A, B, C} with m() holding A adds
     * B and C to q().
     */
    fun removeRequiredVendors() {
        requiredVendors.toMutableSet().apply {
            removeAll(
                userChoicesInfoProvider.m()
            )
        }.also {
            userChoicesInfoProvider.q().addAll(it)
        }
    }

    /**
     * Posts the event for the code before applying the bulk action. Unknown codes post nothing and
     * change nothing.
     */
    fun applyBulkStatus(status: Int) {
        when (status) {
            0 -> {
                sendEvent(DisableAllEvent())
            }
            1 -> {
                sendEvent(AgreeEssentialEvent())
            }
            2 -> {
                sendEvent(AgreeAllEvent())
            }
        }

        applyBulkAction(status)
    }

    fun getSelectedCategoryLiveData(): y_2<PurposeCategory?> = selectedCategory

    /**
     * Stores the category's status code (0, 1 or 2) in selectedCategoryIndex.
     */
    fun selectCategory(selectedCategory: PurposeCategory) {
        setSelectedCategoryIndex(
            getCategoryStatus(selectedCategory)
        )
    }

    fun getAgreeToAllLabel(): String {
        return languagesHelper.o(
            key = configurationRepository.getConfig().d().d().a(),
            fallback = "agree_to_all_5b7ca45d"
        )
    }

    fun setChangesMade(changed: Boolean) {
        hasChanges = changed
    }

    /**
     * Asks the SDK to refresh consent. A DidomiException is printed and not rethrown.
     */
    private fun updateDidomiConsent() {
        try {
            Didomi.v().C()
        } catch (e: DidomiException) {
            e.printStackTrace()
        }
    }

    fun getRevokeAllLabel(): String {
        return languagesHelper.o(
            key = configurationRepository.getConfig().d().d().d(),
            fallback = "disagree_to_all_c0355616"
        )
    }

    // The same state under the names the purposes screen and its subclass read it by.

    @get:JvmName("selectedPurposeLiveDataValue")
    val selectedPurposeLiveData: y_2<Purpose?> get() = selectedPurpose

    /**
     * Like getSelectedPurposeName, this getter throws when nothing is selected.
     */
    @get:JvmName("selectedPurposeNameValue")
    val selectedPurposeName: String get() = getSelectedPurposeName()

    /** Purposes the user refused consent for in these screens. */
    @get:JvmName("disabledPurposesValue")
    protected val disabledPurposes: Set<Purpose> get() = userChoicesInfoProvider.l()

    /** The user objects to the legitimate interest of the purpose. */
    fun removeLegIntPurposeFromSet(item: Purpose) {
        // Calls f() directly, without the IAB v2 and required-purpose checks that
        // disableLegIntPurpose applies.
        userChoicesInfoProvider.f(item)
    }

    /** The data processing sorted by its translated names ([sortDataProcessing]). */
    protected fun filterEnabledPurposes(
        dataProcessingCollection: Set<DataProcessing>,
        dataProcessingWithTranslation: Map<DataProcessing, String?>,
    ): MutableList<DataProcessing> = sortDataProcessing(
        dataProcessingCollection, dataProcessingWithTranslation.mapValues { it.value.orEmpty() }
    ).toMutableList()
}
