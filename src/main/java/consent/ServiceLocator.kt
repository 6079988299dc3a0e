/*
 * One shared object holds the consent state. initialize fills it from the assets and preferences,
 * starts the SDK and registers onChoice once. prepare and open show the SDK's screens through ui,
 * and isAccepted answers per Vendor. initialize must run before the rest, since the fields keep
 * empty defaults until then.
 */
package consent

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import app.consent.tcf.ConsentStringWriter
import app.consent.tcf.DisabledTcfSupport
import app.consent.tcf.TcfV2Support
import app.consent2.AppConfiguration
import app.consent2.VendorList
import app.consent2.VendorListV2
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import consent.restrictions.PublisherRestrictions
import consent.ui.ConsentUi
import consent.ui.MobileConsentUi
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.r0_2
import io.didomi.sdk.y_2
import java.util.Locale

/**
 * The consent set-up: reads the consent configuration (assets didomi_config.json and the IAB
 * vendor list didomi_iab_config_v2.json), starts the consent SDK with its purposes and vendors,
 * shows the notice while no choice was given, and on each choice writes the IAB TCF values and
 * tells the app (the trackers then apply the new consent).
 */
object ServiceLocator {

    /** The vendors whose consent the app reads, by their id in the consent configuration. */
    enum class Vendor(val id: String) {
        /**
         * The id is the string isAccepted checks with the SDK.
         */
        AtInternet("c:at-internet"),
        GoogleFirebase("google"),
    }

    /**
     * Read from the same asset as appConfiguration, keeping only the purposes and vendors keys.
     * Every parameter has a default, so Kotlin gives the class a no-argument constructor and Gson
     * leaves a missing key as an empty list.
     */
    private class LocalConfiguration(
        @SerializedName("purposes") val purposes: List<Purpose> = emptyList(),
        @SerializedName("vendors") val vendors: List<io.didomi.sdk.Vendor> = emptyList(),
    )

    /** The SDK's screens state (its component's, per device type), which its screens keep up to date. */
    private val ui: ConsentUi get() = Didomi.getInstance().uiProvider ?: fallbackUi
    /**
     * ui returns this when the SDK's uiProvider is null.
     */
    private val fallbackUi: ConsentUi = MobileConsentUi()
    /**
     * Null until initialize; onChoice writes nothing while it is null.
     */
    private var preferences: SharedPreferences? = null
    private var language: String = "en"
    private var onConsentChanged: (() -> Unit)? = null
    /**
     * Keeps a repeated initialize from adding a second listener, so each choice runs onChoice
     * once.
     */
    private var listening = false

    /**
     * These keep empty defaults until initialize replaces them; only this object can set them.
     */
    var appConfiguration: AppConfiguration = AppConfiguration()
        private set
    var vendorList: VendorList = VendorListV2()
        private set
    var consentStringWriter: ConsentStringWriter = DisabledTcfSupport()
        private set

    /** The same checks under the name the Firebase tracker reads them by. */
    val consentManager: ServiceLocator get() = this

    /** Called once at start-up, before the first screen asks for the notice. */
    @JvmStatic
    fun initialize(application: Application) {
        val gson = Gson()
        appConfiguration = readAsset(application, "didomi_config.json")
            ?.let { gson.fromJson(it, AppConfiguration::class.java) } ?: AppConfiguration()
        val local = readAsset(application, "didomi_config.json")
            ?.let { gson.fromJson(it, LocalConfiguration::class.java) } ?: LocalConfiguration()
        vendorList = readAsset(application, "didomi_iab_config_v2.json")
            ?.let { gson.fromJson(it, VendorListV2::class.java) } ?: VendorListV2()
        // The highest numeric key of the vendor map. Non-numeric keys are skipped and an empty map
        // gives 0; for example, keys 1, 5 and x give 5.
        vendorList.maxVersion = vendorList.vendorMap.keys.mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 0
        // A locale with no language uses en.
        language = Locale.getDefault().language.ifEmpty { "en" }
        consentStringWriter =
            if (appConfiguration.app.vendors.iab.isVersionEnabled(2)) TcfV2Support() else DisabledTcfSupport()

        // packageName plus _preferences is the name Android gives an app's default shared
        // preferences, so both use one file.
        val prefs = application.getSharedPreferences(application.packageName + "_preferences", Context.MODE_PRIVATE)
        preferences = prefs
        consentStringWriter.syncCmpIdentity(prefs)
        consentStringWriter.setGdprApplies(prefs, appConfiguration.app.appliesGdpr())

        val didomi = Didomi.getInstance()
        didomi.initialize(application, local.purposes, local.vendors)
        if (!listening) {
            listening = true
            // preferences is already set when the listener is added, so every choice it reports
            // can be written.
            didomi.addConsentListener { token -> onChoice(token) }
        }
    }

    /** Told after each choice the user makes (the app brings its trackers' consent up to date). */
    @JvmStatic
    fun setConsentChangedListener(listener: () -> Unit) {
        onConsentChanged = listener
    }

    /** Shows the consent notice while the user has made no choice, then calls [onReady]. */
    @JvmStatic
    fun prepare(activity: AppCompatActivity, onReady: () -> Unit) {
        // The notice shows only when the SDK is initialized and still needs consent collected.
        if (Didomi.getInstance().isInitialized && Didomi.getInstance().shouldConsentBeCollected()) {
            ui.showNotice(activity, appConfiguration)
        }
        // Called straight away in both cases, not after the user chooses; the choice arrives later
        // through onChoice.
        onReady()
    }

    /** Opens the consent preferences (purposes and vendors). */
    @JvmStatic
    fun open(activity: AppCompatActivity) {
        ui.showPreferences(activity, false)
    }

    /**
     * Only a result equal to true counts as accepted; false or null gives false.
     */
    @JvmStatic
    fun isAccepted(vendor: Vendor): Boolean = Didomi.getInstance().A(vendor.id) == true

    fun isGranted(vendor: Vendor): Boolean = isAccepted(vendor)

    private fun onChoice(token: y_2) {
        // The screens close first, whichever of them made the choice.
        ui.hideNotice()
        ui.hidePreferences()
        preferences?.let { prefs ->
            val didomi = Didomi.getInstance()
            // A failure building the restrictions leaves an empty list, so the consent data is
            // still written.
            val restrictions = try {
                PublisherRestrictions(
                    appConfiguration.config.publisher.restrictions.list, vendorList,
                    didomi.purposes.associateBy { it.id }, didomi.vendors.toSet()
                ).restrictions
            } catch (e: Exception) {
                r0_2.e("Unable to read the publisher restrictions", e)
                emptyList()
            }
            // The writer gets the vendor list's version and the highest numeric key, the token,
            // the restrictions and the language read at initialize.
            consentStringWriter.updateConsentData(
                prefs, vendorList.version, vendorList.maxVersion, token, appConfiguration, vendorList,
                restrictions, language
            )
        }
        // Called last, after the preferences hold the new data, and even when preferences is null.
        onConsentChanged?.invoke()
    }

    private fun readAsset(context: Context, name: String): String? = try {
        // use closes the reader; any failure, such as a missing asset, gives null, and the callers
        // fall back to their defaults.
        context.assets.open(name).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        r0_2.c("No $name in the app's assets")
        null
    }
}
