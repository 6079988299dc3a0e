/*
 * Holds localized value tables keyed by language code, decoded from JSON, with one table selected
 * as current through setLanguage. The companion keeps a process-wide instance that load replaces,
 * exposed under several accessor names. Generic site keys are turned into per-application keys by
 * ApplicationType. Code resolution ignores case and hyphen versus underscore, then follows disable
 * and redirect entries, then falls back to the base code and finally the default code.
 */
package app.repository

import app.repos.AppRegistry
import app.serialization.SerializerRegistry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ApplicationLanguageKey
import eu.fenrifen.core.models.ApplicationLanguageValue
import eu.fenrifen.core.models.ApplicationType
import okhttp3.HttpUrl
import okio.buffer
import okio.source
import java.io.InputStream
import java.util.Locale

class LanguageManager {
    /**
     * The outer key is a language code and the inner key is an ApplicationLanguageKey code.
     */
    private var languagesByCode: Map<String, Map<String, ApplicationLanguageValue>> = HashMap()
    /**
     * At construction languagesByCode is still empty, so this starts as an empty map until the data is decoded.
     */
    private var currentLanguage: Map<String, ApplicationLanguageValue> = languagesByCode[defaultCode] ?: mapOf()
    private val application: ApplicationType
    var currentCode: String = defaultCode
        private set

    /**
     * This constructor delegates first so application and the field initializers are set, then
     * replaces the empty tables with the decoded data.
     */
    constructor(input: InputStream, application: ApplicationType) : this(application) {
        val adapter: JsonAdapter<Map<String, Map<String, ApplicationLanguageValue>>> =
            SerializerRegistry.instance.registry()
                .adapter(
                    Types.newParameterizedType(
                        Map::class.java,
                        String::class.java,
                        Types.newParameterizedType(
                            Map::class.java,
                            String::class.java,
                            ApplicationLanguageValue::class.java
                        )
                    )
                )

        // A null decode result throws, and the stream is closed in either case.
        this.languagesByCode = input.use { inputStream ->
            inputStream.source().use { source ->
                source.buffer().use { bufferedSource ->
                    adapter.fromJson(bufferedSource)
                }
            }
        } ?: throw IllegalStateException("Failed to decode languages data")
        // With no entry for the default code, the current table stays empty and every lookup
        // returns null until setLanguage finds a language.
        this.currentLanguage = languagesByCode[defaultCode] ?: mapOf()
    }

    constructor(application: ApplicationType) {
        this.application = application
    }

    companion object {
        private var defaultCode = "en"
        /**
         * Any accessor below throws UninitializedPropertyAccessException until load has been
         * called.
         */
        lateinit var default: LanguageManager
        fun getInstance(): LanguageManager = default
        val instance: LanguageManager @JvmName("instanceValue") get() = default
        fun instance(): LanguageManager = default
        fun get(): LanguageManager = default

        /**
         * For example "pt-BR" becomes "pt_br".
         */
        private fun normalizeCode(code: String): String {
            return code.lowercase(Locale.ROOT).replace("-", "_")
        }

        fun getStringValue(
            key: ApplicationLanguageKey,
            applicationLanguage: Map<String, ApplicationLanguageValue>,
            application: ApplicationType
        ): String? {
            // Only Site and RedirectSite are mapped to per-application keys, and every other key
            // is looked up unchanged.
            val key = when(key) {
                ApplicationLanguageKey.Site -> when(application) {
                    ApplicationType.AGRIAFFAIRES -> ApplicationLanguageKey.AA
                    ApplicationType.MACHINERY_ZONE -> ApplicationLanguageKey.MZ
                    ApplicationType.TRUCKS_CORNER -> ApplicationLanguageKey.TC
                }
                ApplicationLanguageKey.RedirectSite -> when(application) {
                    ApplicationType.AGRIAFFAIRES -> ApplicationLanguageKey.RedirectAA
                    ApplicationType.MACHINERY_ZONE -> ApplicationLanguageKey.RedirectMZ
                    ApplicationType.TRUCKS_CORNER -> ApplicationLanguageKey.RedirectTC
                }
                else -> key
            }
            // A missing value, or one that is not a string, gives null.
            return when(val raw = applicationLanguage[key.code]) {
                is ApplicationLanguageValue.StringValue -> raw.value
                else -> null
            }
        }

        fun getDisabledFlag(
            key: ApplicationLanguageKey,
            applicationLanguage: Map<String, ApplicationLanguageValue>,
            application: ApplicationType
        ): Boolean? {
            val key = when(key) {
                ApplicationLanguageKey.DisableSite -> when(application) {
                    ApplicationType.AGRIAFFAIRES -> ApplicationLanguageKey.DisableAA
                    ApplicationType.MACHINERY_ZONE -> ApplicationLanguageKey.DisableMZ
                    ApplicationType.TRUCKS_CORNER -> ApplicationLanguageKey.DisableTC
                }
                else -> key
            }
            // A missing value, or one that is not a boolean, gives null.
            return when(val raw = applicationLanguage[key.code]) {
                is ApplicationLanguageValue.BooleanValue -> raw.value
                else -> null
            }
        }

        fun buildUrl(
            key: ApplicationLanguageKey,
            applicationLanguage: Map<String, ApplicationLanguageValue>,
            application: ApplicationType
        ): HttpUrl? {
            // The site value becomes the https host, and the key's value minus its first character
            // becomes the path. For example, "/help/faq" adds the segments "help" and "faq". When
            // the key's value equals the site itself, no path is added. A missing site or value
            // gives null.
            getStringValue(ApplicationLanguageKey.Site, applicationLanguage, application)?.let { site ->
                getStringValue(key, applicationLanguage, application)?.let { uri ->
                    val trimmedUri = uri.removeRange(0, 1).toString()
                    val builder = HttpUrl.Builder()
                        .scheme("https")
                        .host(site)
                    if (site != uri) {
                        builder.addPathSegments(trimmedUri)
                    }
                    return builder.build()
                }
            }
            return null
        }

        /**
         * Each call replaces the shared instance.
         */
        fun load(inputStream: InputStream, application: ApplicationType)  {
            this.default = LanguageManager(inputStream, application)
        }
    }

    /**
     * Unlike getString, the key is used as given, with no per-application mapping.
     */
    fun getFlag(key: ApplicationLanguageKey): Boolean? {
        return when(val raw = currentLanguage[key.code]) {
            is ApplicationLanguageValue.BooleanValue -> raw.value
            else -> null
        }
    }

    // A disable flag set to true falls back to the default language; without a site the redirect is followed.
    private fun resolveLanguage(code: String): Pair<String, Map<String, ApplicationLanguageValue>>? {
        // A match with no site and no redirect entry, or no match at all, gives null. A redirect
        // resolves its target code from the start.
        languagesByCode.entries.find { sameCode(it.key, code) }?.let { entry ->
            val hasSite = getStringValue(ApplicationLanguageKey.Site, entry.value, application) != null
            // A flag set to true sends resolution to the default language;
            // that entry must exist or this throws.
            if (getDisabledFlag(ApplicationLanguageKey.DisableSite, entry.value, application) == true) {
                return defaultCode to languagesByCode[defaultCode]!!
            }
            if (hasSite) {
                return entry.key to entry.value
            }
            getStringValue(ApplicationLanguageKey.RedirectSite, entry.value, application)?.let { code ->
                return resolveLanguage(code)
            }
        }
        return null
    }

    fun findLanguage(code: String): Pair<String, Map<String, ApplicationLanguageValue>> {
        // For "fr-BE", the code "fr_BE" is tried first, then "fr", then the default code with its
        // table, or an empty map when even that is absent.
        val code = code.replace("-", "_")
        return resolveLanguage(code)
            ?: code.split("_").first().let { resolveLanguage(it) }
            ?: (defaultCode to (languagesByCode[defaultCode] ?: mapOf()))
    }

    private fun sameCode(lhs: String, rhs: String): Boolean {
        return normalizeCode(lhs) == normalizeCode(rhs)
    }

    /**
     * This splits only on hyphens, so "en-GB" gives "en", while "en_GB" is returned whole.
     */
    fun getBaseCode(code: String): String {
        return code.split("-")[0]
    }

    fun setLanguage(code: String) {
        val pair = findLanguage(code)
        this.currentLanguage = pair.second
        // currentCode becomes the resolved code, which can differ from the argument after a
        // fallback or redirect.
        this.currentCode = pair.first
    }

    fun getString(key: ApplicationLanguageKey): String? {
        val key = when (key) {
            // The application type comes from the registry's database, not from this instance's
            // application field, and RedirectSite is not mapped here.
            ApplicationLanguageKey.Site ->  when (AppRegistry.instance.services.database().applicationType){
                ApplicationType.AGRIAFFAIRES   -> ApplicationLanguageKey.AA
                ApplicationType.MACHINERY_ZONE -> ApplicationLanguageKey.MZ
                ApplicationType.TRUCKS_CORNER  -> ApplicationLanguageKey.TC
            }
            else -> key
        }
        return when(val raw = this.currentLanguage[key.code]) {
            is ApplicationLanguageValue.StringValue -> raw.value
            else -> null
        }
    }

    fun getUrl(key: ApplicationLanguageKey): HttpUrl? {
        // The site key is resolved with this instance's application, unlike in getString.
        return buildUrl(key, this.currentLanguage, this.application)
    }
}
