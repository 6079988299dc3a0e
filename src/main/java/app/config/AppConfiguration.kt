/*
 * Extends ConfigurationValues with the server URL and language state, then adds default members
 * that forward to its getters under other names. The forwards hold no state, so what they return
 * depends entirely on how an implementation answers the abstract members.
 */
package app.config

import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelCurrency
import okhttp3.HttpUrl

/**
 * The app configuration: currency, language, environment and the API server, kept by
 * ConfigurationService in its preferences.
 */
interface AppConfiguration : ConfigurationValues {
    val isLanguageChanged: Boolean
    val serverUrl: HttpUrl
    val languageCodeOutdated: Boolean

    fun setFirstLaunchShown(value: Boolean)
    fun getImageDescriptor(id: Int): ImageDescriptor?

    /** The API server every route provider builds its URLs on. */
    val baseUrl: HttpUrl get() = serverUrl

    /** The server the payment store calls: the same API server. */
    fun storeOptions(): HttpUrl = serverUrl

    /**
     * environment, applicationType, appInfo, app, flavor and brand all read the same two getters,
     * so the four application-type readers always agree.
     */
    fun environment(): Environment = getEnvironment()
    fun applicationType(): ApplicationType = getApplicationType()
    fun appInfo(): ApplicationType = getApplicationType()
    val app: ApplicationType get() = getApplicationType()
    val flavor: ApplicationType get() = getApplicationType()
    val brand: ApplicationType get() = getApplicationType()
    /**
     * currentCurrency and updateCurrency go straight to getCurrency and setCurrency, so a write
     * through either pair is seen by the other.
     */
    fun currentCurrency(): ModelCurrency = getCurrency()
    fun updateCurrency(value: ModelCurrency) = setCurrency(value)
    fun thumbnailFor(id: Int): ImageDescriptor? = getImageDescriptor(id)

    /** The site the data files are fetched for: the current language's code (en, fr, en_gb, ...). */
    val country: Site get() = Site(getLanguageCode())

    /** The data files are per application: brands/{country}/{version}.json. */
    val version: String get() = getApplicationType().code.lowercase()

    /**
     * Site only carries a code string; country builds a new one on every read.
     */
    class Site(val code: String)

    /** The cached data is in the old language after a locale switch, so it is cleared then. */
    fun shouldClearCache(): Boolean = isLanguageChanged
}
