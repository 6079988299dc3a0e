// Stand-in for the consent SDK's entry point (io.didomi.sdk.Didomi, not served by any registry):
// holds the purposes and vendors the app asks consent for and the user's choice (the consent
// token), stores that choice in the app's shared preferences so the next start does not ask
// again, and tells the registered listeners each time the choice changes. At start it builds the
// SDK's component (app.sdk.setup: SdkInitializer, DidomiComponent), which hands it and the SDK's
// screens their services and view models. Only the members the app calls; v() is the name the
// app's screens call getInstance() by.
package io.didomi.sdk

import android.content.Context
import android.content.SharedPreferences
import app.bus.EventsRepository
import app.consent.tcf.ConsentStringWriter
import app.consent2.ConfigManager
import app.location.CountryCodeResolver
import app.network.ConnectivityReceiver
import app.network.HttpRequestHelper
import app.network.RemoteFileCache
import app.sdk.setup.DidomiInjector
import app.sdk.setup.SdkInitializer
import app.storage.StorageHelper
import app.support.UserChoicesInfoProvider
import app.sync3.UserStatusSyncer
import app.time.LanguagesHelper
import app.time.ResourcesHelper
import consent.ui.ConsentUi
import consent.ui.UiStateRepository
import io.didomi.sdk.apiEvents.ApiEventsRepository
import storage.LocalStorage
import storage.OrganizationUserRepository
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList

class Didomi private constructor() {

    fun interface ConsentListener {
        fun consentChanged(token: y_2)
    }

    var purposes: List<Purpose> = emptyList()
        private set
    var vendors: List<Vendor> = emptyList()
        private set
    private var preferences: SharedPreferences? = null
    private var token: y_2? = null
    private val listeners = CopyOnWriteArrayList<ConsentListener>()
    private val uiActions = UIActions()
    private val readyCallbacks = CopyOnWriteArrayList<Runnable>()

    val isInitialized: Boolean get() = preferences != null

    // The SDK's services, set by its component (p0_2) at start.
    internal var apiEventsRepository: ApiEventsRepository? = null
    internal var configurationRepository: ConfigManager? = null
    internal var connectivityHelper: ConnectivityReceiver? = null
    internal var consentRepository: ConsentRepository? = null
    internal var contextHelper: ContextHelper? = null
    internal var countryHelper: CountryCodeResolver? = null
    internal var parameters: ConsentConfigHolder? = null
    internal var httpRequestHelper: HttpRequestHelper? = null
    internal var storageHelper: StorageHelper? = null
    internal var languagesHelper: LanguagesHelper? = null
    internal var remoteFilesHelper: RemoteFileCache? = null
    internal var resourcesHelper: ResourcesHelper? = null
    internal var sharedPreferences: SharedPreferences? = null
    internal var syncRepository: UserStatusSyncer? = null
    internal var tcfRepository: ConsentStringWriter? = null
    internal var uiProvider: ConsentUi? = null
    internal var uiStateRepository: UiStateRepository? = null
    internal var userChoicesInfoProvider: UserChoicesInfoProvider? = null
    internal var userRepository: LocalStorage? = null
    internal var userStatusRepository: j5_2? = null
    internal var vendorRepository: VendorRepository? = null

    /** The SDK's events (the consent screens' actions), given to its component. */
    internal val eventsRepository = EventsRepository()

    /** The SDK's component: the screens get their view models from it. */
    internal fun component(): DidomiInjector = SdkInitializer.getComponent()

    /**
     * Sets the purposes and vendors and reads the choice stored by an earlier start, if any.
     */
    fun initialize(context: Context, purposes: List<Purpose>, vendors: List<Vendor>) {
        // Unlike the Didomi SDK, whose initialize takes the application and its initialize
        // parameters and loads the notice configuration in the background, this does all its work
        // at once on the caller's thread.
        this.purposes = purposes
        this.vendors = vendors
        preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        token = preferences?.getString(TOKEN_KEY, null)?.let { readToken(it) }
        // No consent console is reachable: the SDK reads the configuration bundled in the app.
        SdkInitializer.initialize(context.applicationContext, eventsRepository, OrganizationUserRepository(),
            ConsentConfigHolder("", e = true))
        component().injectDidomi(this)
        // The waiting ready callbacks run here, before initialize returns and on the same thread,
        // while the Didomi SDK calls its onReady callbacks later, once its background start has
        // finished.
        readyCallbacks.forEach { it.run() }
        readyCallbacks.clear()
    }

    /** Runs the callback once the SDK is initialized: now if it is already (onReady). */
    fun K(callback: Runnable) {
        if (isInitialized) callback.run() else readyCallbacks.add(callback)
    }

    fun addConsentListener(listener: ConsentListener) {
        listeners.add(listener)
    }

    /** The user's choice, or null while none was given. */
    fun getToken(): y_2? = token

    /** True while the user has given no choice yet: the notice has to be shown. */
    fun shouldConsentBeCollected(): Boolean = token == null

    fun setUserAgreeToAll(): Boolean = P(
        purposes.toSet(), emptySet(), purposes.filter { it.isLegitimateInterest }.toSet(), emptySet(),
        vendors.toSet(), emptySet(), vendors.filter { it.legIntPurposeIds.isNotEmpty() }.toSet(), emptySet()
    )

    fun setUserDisagreeToAll(): Boolean = P(
        purposes.filter { it.isEssential }.toSet(), purposes.filter { !it.isEssential }.toSet(), emptySet(),
        purposes.filter { it.isLegitimateInterest }.toSet(), emptySet(), vendors.toSet(), emptySet(),
        vendors.filter { it.legIntPurposeIds.isNotEmpty() }.toSet()
    )

    /**
     * Sets the user's choice (setUserConsentStatus), stores it and tells the listeners. Returns
     * whether anything changed.
     */
    fun P(
        enabledPurposes: Set<Purpose>,
        disabledPurposes: Set<Purpose>,
        enabledLegIntPurposes: Set<Purpose>,
        disabledLegIntPurposes: Set<Purpose>,
        enabledVendors: Set<Vendor>,
        disabledVendors: Set<Vendor>,
        enabledLegIntVendors: Set<Vendor>,
        disabledLegIntVendors: Set<Vendor>,
        /** Whether the choice was made in the SDK's own screens (kept for the caller's form). */
        fromUserInterface: Boolean = false,
    ): Boolean {
        val now = Date()
        val previous = token
        val next = y_2(previous?.a() ?: now, now, previous?.j(), tcfVersion = 2)
        next.h().putAll(enabledPurposes.associateBy { it.id })
        next.d().putAll(disabledPurposes.associateBy { it.id })
        next.f().putAll(enabledLegIntPurposes.associateBy { it.id })
        next.b().putAll(disabledLegIntPurposes.associateBy { it.id })
        next.i().putAll(enabledVendors.associateBy { it.id })
        next.e().putAll(disabledVendors.associateBy { it.id })
        next.g().putAll(enabledLegIntVendors.associateBy { it.id })
        next.c().putAll(disabledLegIntVendors.associateBy { it.id })
        val changed = previous == null || sameChoice(previous, next).not()
        token = next
        preferences?.edit()?.putString(TOKEN_KEY, writeToken(next).toString())?.apply()
        listeners.forEach { it.consentChanged(next) }
        return changed
    }

    /** The UI actions of the consent screens (a purpose or a vendor switched). */
    fun q(): UIActions = uiActions

    /** The vendors' choices on screen changed. */
    fun B() = uiActions.triggerUIActionVendorChangedEvent()

    /** The purposes' choices on screen changed. */
    fun C() = uiActions.triggerUIActionPurposeChangedEvent()

    /** The app's logo shown in the consent screens: none here (0), so the app's name is shown. */
    fun x(): Int = 0

    /** The user's consent for a vendor (getUserConsentStatusForVendor): null while not given. */
    fun A(vendorId: String?): Boolean? {
        val current = token ?: return null
        return when {
            current.i().containsKey(vendorId) -> true
            current.e().containsKey(vendorId) -> false
            else -> null
        }
    }

    private fun sameChoice(a: y_2, b: y_2): Boolean =
        a.h().keys == b.h().keys && a.d().keys == b.d().keys && a.f().keys == b.f().keys &&
            a.b().keys == b.b().keys && a.i().keys == b.i().keys && a.e().keys == b.e().keys &&
            a.g().keys == b.g().keys && a.c().keys == b.c().keys

    private fun writeToken(value: y_2): JSONObject {
        val format = utcFormat()
        fun pair(enabled: Set<String>, disabled: Set<String>) =
            JSONObject().put("enabled", JSONArray(enabled)).put("disabled", JSONArray(disabled))
        return JSONObject()
            .put("created", format.format(value.a()))
            .put("updated", format.format(value.l()))
            .put("purposes", pair(value.h().keys, value.d().keys))
            .put("vendors", pair(value.i().keys, value.e().keys))
            .put("purposes_li", pair(value.f().keys, value.b().keys))
            .put("vendors_li", pair(value.g().keys, value.c().keys))
            .put("tcf_version", value.k())
    }

    private fun readToken(json: String): y_2? = try {
        val o = JSONObject(json)
        val format = utcFormat()
        val read = y_2(format.parse(o.getString("created"))!!, format.parse(o.getString("updated"))!!,
            null, tcfVersion = o.optInt("tcf_version", 2))
        fun ids(section: String, key: String): List<String> {
            val array = o.optJSONObject(section)?.optJSONArray(key) ?: return emptyList()
            return (0 until array.length()).map { array.getString(it) }
        }
        val purposeById = purposes.associateBy { it.id }
        val vendorById = vendors.associateBy { it.id }
        fun fill(map: MutableMap<String, Purpose>, section: String, key: String) =
            ids(section, key).forEach { id -> purposeById[id]?.let { map[id] = it } }
        fun fillVendors(map: MutableMap<String, Vendor>, section: String, key: String) =
            ids(section, key).forEach { id -> vendorById[id]?.let { map[id] = it } }
        fill(read.h(), "purposes", "enabled"); fill(read.d(), "purposes", "disabled")
        fill(read.f(), "purposes_li", "enabled"); fill(read.b(), "purposes_li", "disabled")
        fillVendors(read.i(), "vendors", "enabled"); fillVendors(read.e(), "vendors", "disabled")
        fillVendors(read.g(), "vendors_li", "enabled"); fillVendors(read.c(), "vendors_li", "disabled")
        read
    } catch (e: Exception) {
        r0_2.e("Unable to read the stored consent token", e)
        null
    }

    private fun utcFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * The UI actions of the consent screens (a purpose or a vendor switched). The app registers
     * no listener for them, so they are only logged.
     */
    class UIActions {
        fun triggerUIActionPurposeChangedEvent() = r0_2.a("UI action: purpose changed")

        fun triggerUIActionVendorChangedEvent() = r0_2.a("UI action: vendor changed")
    }

    companion object {
        const val TOKEN_KEY = "didomi_token"

        private val shared by lazy { Didomi() }

        @JvmStatic
        fun getInstance(): Didomi = shared

        @JvmStatic
        fun v(): Didomi = shared
    }
}
