/*
 * Holds one vendor's device storage disclosures with a cursor over them, and produces translated
 * labels and text for each disclosure. setVendor must run before the count, list, cursor or
 * vendor-label methods, because those read lateinit fields and throw otherwise. Moving the cursor
 * through currentIndex also refreshes currentDisclosure. Theme colours and the background are
 * computed once, at construction.
 */
package app.consent.ui2

import android.graphics.drawable.GradientDrawable
import androidx.lifecycle.ViewModel as j0_2
import app.consent.DeviceStorageDisclosure
import app.consent.DeviceStorageDisclosures
import app.consent2.AppConfiguration
import app.consent2.ConfigManager
import app.support.formatProcessingNames
import app.support.resolveAppName
import app.time.LanguagesHelper
import app.time.ResourcesHelper
import app.time.TimeFormat
import io.didomi.sdk.x5_2
import theme.DrawableStyles

open class VendorDisclosureViewModel(
    private val configurationRepository: ConfigManager,
    protected val vendorRepository: x5_2,
    protected val languagesHelper: LanguagesHelper,
    private val resourcesHelper: ResourcesHelper,
) : j0_2() {
    /**
     * This is set only by setVendor. getVendorsDataStorageLabel throws if it is read before that
     * call.
     */
    lateinit var vendorName: String
    private lateinit var disclosures: DeviceStorageDisclosures

    /**
     * Only the currentIndex setter changes this value. It stays null until currentIndex is first
     * assigned, because the default of 0 does not run the setter.
     */
    var currentDisclosure: DeviceStorageDisclosure? = null
        private set

    // Setting the index also refreshes the current disclosure
    var currentIndex: Int = 0
        set(value) {
            // getOrNull makes an out-of-range index yield null while the index itself is still
            // stored. For example, with 3 disclosures, showNext at index 2 moves to 3,
            // currentDisclosure becomes null, and showPrevious returns to 2. Assigning an index
            // before setVendor throws.
            currentDisclosure = getDisclosure(value)
            field = value
        }

    private var accentColor: Int = 0

    private var textColor: Int = 0

    private var background: GradientDrawable? = null

    init {
        // The theme is read once here, so later configuration changes do not reach these colours.
        applyTheme(configurationRepository.appConfiguration.theme)
    }

    private fun applyTheme(theme: AppConfiguration.Theme) {
        textColor = DrawableStyles.getDescriptionColor(theme)
        background = DrawableStyles.createStrokeBackground(resourcesHelper, theme)
        accentColor = DrawableStyles.getSecondaryTextColor(theme)
    }

    fun getName(disclosure: DeviceStorageDisclosure): String? = disclosure.identifier

    fun getNameLabel(): String = languagesHelper.translate("name")

    fun getNextStorageLabel(): String = languagesHelper.translate("next_storage")

    fun getPolicyText(): String = resolveAppName(configurationRepository, languagesHelper)

    fun getPreviousStorageLabel(): String = languagesHelper.translate("previous_storage")

    open fun getVendorNamesText(disclosure: DeviceStorageDisclosure): String? =
        disclosure.purposes?.mapNotNull { vendorRepository.u(it) }?.let {
            formatProcessingNames(languagesHelper, it)
        }

    fun getStorageTypeLabel(disclosure: DeviceStorageDisclosure): String? {
        // Any type other than the three listed returns null before any translation lookup happens.
        val key =
            when (disclosure.type) {
                "cookie" -> "cookie_storage"
                "app" -> "app_storage"
                "web" -> "web_storage"
                else -> null
            } ?: return null
        return languagesHelper.translate(key)
    }

    open fun getDetailsText(disclosure: DeviceStorageDisclosure): String =
        buildList<String> {
            // Only a non-empty domain and a positive max age are kept. The kept parts are joined
            // with ", ", and the result is "" if neither is present.
            disclosure.domain.takeIf { !it.isNullOrEmpty() }?.let(::add)
            disclosure.maxAgeSeconds?.takeIf { it > 0 }?.let { seconds ->
                add(TimeFormat.formatPlural(languagesHelper, seconds))
            }
        }.joinToString()

    /**
     * A null disclosure list counts as 0.
     */
    fun getDisclosureCount(): Int = disclosures.disclosures?.size ?: 0

    fun getDisclosure(index: Int): DeviceStorageDisclosure? = disclosures.disclosures?.getOrNull(index)

    fun getDisclosures(): List<DeviceStorageDisclosure>? = disclosures.disclosures

    fun getDomainLabel(): String = languagesHelper.translate("domain")

    fun getDomain(disclosure: DeviceStorageDisclosure): String? = disclosure.domain

    fun getExpirationLabel(): String = languagesHelper.translate("expiration")

    fun getExpirationText(disclosure: DeviceStorageDisclosure): String? {
        // A null or non-positive max age gives no expiration text. Otherwise the formatted
        // duration fills the {humanizedStorageDuration} placeholder.
        val seconds = disclosure.maxAgeSeconds ?: return null
        if (seconds <= 0) return null
        val formatted = TimeFormat.formatSeconds(languagesHelper, seconds)
        return languagesHelper.translate(
            key = "period_after_data_is_stored",
            replacements = mapOf("{humanizedStorageDuration}" to formatted),
        )
    }

    fun getBackground(): GradientDrawable? = background

    fun getAccentColor(): Int = accentColor

    fun getTextColor(): Int = textColor

    fun getStorageTypeLabelLabel(): String = languagesHelper.translate("type")

    fun getUsedForPurposesLabel(): String = languagesHelper.translate("used_for_purposes")

    fun getVendorsDataStorageLabel(): String =
        languagesHelper.translate(
            key = "vendors_data_storage",
            replacements = mapOf("{vendorName}" to vendorName),
        )

    /**
     * This leaves currentIndex and currentDisclosure unchanged, so the old cursor remains until
     * currentIndex is assigned again.
     */
    fun setVendor(
        vendorName: String,
        disclosures: DeviceStorageDisclosures,
    ) {
        this.vendorName = vendorName
        this.disclosures = disclosures
    }

    fun hasCurrentDisclosure(): Boolean = currentDisclosure != null

    fun showNext() {
        // There is no bounds check here. Going past either end gives a null currentDisclosure,
        // which hasCurrentDisclosure reports.
        currentIndex = currentIndex + 1
    }

    fun showPrevious() {
        currentIndex = currentIndex - 1
    }
}
