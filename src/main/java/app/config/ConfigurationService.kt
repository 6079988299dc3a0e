/*
 * Builds the app's runtime settings once, at construction, from the device locale, stored
 * preferences and a system property, then serves them through AppConfiguration. The init block
 * runs in a fixed order. It points the shared LanguageManager at the device language and records
 * whether that differs from the stored code. It then picks a currency and reads the environment,
 * and from the environment derives the site id and server URL. The currency and environment
 * setters update the in-memory value and write it back to SharedPreferences with apply(), so a
 * later instance reads it again. Category icons come from a fixed table chosen per application
 * type.
 */
package app.config

import android.content.SharedPreferences
import app.config.AppConfiguration
import app.config.Environment
import app.flavor.AppFlavor
import app.repository.CurrencyRepo
import app.repository.LanguageManager
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ApplicationLanguageKey
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelCurrency
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.Locale

class ConfigurationService(
  defaultCurrency: ModelCurrency,
  defaultLanguage: String,
  private val currencyRepo: CurrencyRepo,

  private val preferences: SharedPreferences,
  private val debugMode: Boolean
) : AppConfiguration {

  private val maxPhotos = 4
  private val applicationType = AppFlavor.currentApplicationType()
  private val currencyKey = "ConfigurationService_currency"
  private val environmentKey = "ConfigurationService_environment"
  private val languageKey = "ConfigurationService_languageCode"
  private val firstLaunchKey = "ConfigurationService_notFirstLaunch"

  /**
   * Set only in init, from LanguageManager's current code; nothing in this class reassigns it
   * afterwards.
   */
  private var languageCode: String
  private var currency: ModelCurrency
  private var environment: Environment
  override val isLanguageChanged: Boolean

  /**
   * Derived from the environment in init only, so it keeps the value for the environment read at
   * construction.
   */
  private var siteId: Int
  private var firstLaunch: Boolean = false
  override val serverUrl: HttpUrl

  init {
    val lang = Locale.getDefault().toLanguageTag()
    // setLanguage must run before currentCode is read, because the code comes from
    // LanguageManager's state rather than from the raw locale tag. The currency lookup below reads
    // the language's currency from that same state.
    LanguageManager.getInstance().setLanguage(lang)
    val langCode = LanguageManager.getInstance().currentCode
    val savedLanguageCode = preferences.getString(languageKey, null)
    // False on the very first run, when nothing is stored, and when the stored code matches. For
    // example, a stored "de" with the device now mapped to "fr" gives true.
    this.isLanguageChanged = savedLanguageCode != null && savedLanguageCode != langCode
    this.languageCode = langCode
    // Overwritten on every construction, so only the first instance created after a language
    // change reports it.
    preferences.edit().putString(languageKey, languageCode).apply()

    // A stored currency code wins; only without one is the language's currency used
    val savedCurrencyCode = preferences.getString(currencyKey, null)
    // A stored code that currencyRepo no longer finds falls back to defaultCurrency, not to the
    // language's currency.
    this.currency = if (savedCurrencyCode != null) {
      currencyRepo.findByCode(savedCurrencyCode) ?: defaultCurrency
    } else {
      LanguageManager.getInstance().getString(ApplicationLanguageKey.Currency)?.let {
        currencyRepo.findByCode(it)
      } ?: defaultCurrency
    }

    // A missing key, or one fromKey does not recognize, yields Environment.getDefault().
    this.environment = preferences.getString(environmentKey, null)?.let {
      Environment.fromKey(it) }
         ?: Environment.getDefault()
    // This when has no else branch, so Environment has exactly these two cases. Adding one needs a
    // branch here and another in the URL choice below.
    this.siteId = when(environment) {
      Environment.Qa -> 581235
      Environment.Prod -> 580971
    }
    this.firstLaunch = preferences.getBoolean(firstLaunchKey, false)
    // A non-null API_URL_PROPERTY overrides both environments. The string must parse as an HTTP or
    // HTTPS URL; otherwise toHttpUrlOrNull returns null and !! throws, failing construction.
    this.serverUrl = (System.getProperty(API_URL_PROPERTY) ?: when(this.environment) {
      Environment.Qa -> "https://api-staging.example/v2.0/rs/api"
      Environment.Prod -> "https://api.example/v2.0/rs/api"
    }).toHttpUrlOrNull()!!
  }

  override fun getCurrency(): ModelCurrency {
    return currency
  }

  /**
   * Persists only the currency code, which the next instance resolves back to a ModelCurrency
   * through currencyRepo.
   */
  override fun setCurrency(value: ModelCurrency) {
    this.currency = value
    preferences.edit().putString(currencyKey, currency.code).apply()
  }

  override fun getEnvironment(): Environment {
    return environment
  }

  /**
   * siteId and serverUrl are computed only in init. They follow the new environment only in an
   * instance built after this preference is saved.
   */
  override fun setEnvironment(value: Environment) {
    this.environment = value
    preferences.edit().putString(environmentKey, environment.toKey()).apply()
  }

  override fun getSiteId() = siteId

  override fun getApplicationType(): ApplicationType = applicationType

  override fun isDebugMode(): Boolean = debugMode

  override fun getLanguageCode(): String = languageCode

  override fun setFirstLaunchShown(value: Boolean) {
    this.firstLaunch = !value
    preferences.edit().putBoolean(firstLaunchKey, firstLaunch).apply()
  }

  /**
   * Recomputed on every read by comparing the stored code, which init set to the code current at
   * that time, with the code findLanguage gives for the present device locale. It is false when
   * nothing is stored and true once the locale has moved to another language.
   */
  override val languageCodeOutdated: Boolean
    get() {
      val lang = Locale.getDefault().toLanguageTag()
      val (langCode, _) = LanguageManager.getInstance().findLanguage(lang)
      return preferences.getString(languageKey, null)?.let { it != langCode } ?: false
    }

  override fun getMaxPhotos() = maxPhotos

  /**
   * The id is looked up only in the branch for the current application type, and any id not listed
   * there returns null. So an id with an icon under one type, such as 567, can have none under
   * another.
   */
  override fun getImageDescriptor(id: Int): ImageDescriptor? {
    return when(applicationType) {
      ApplicationType.AGRIAFFAIRES -> when (id) {
        25 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_jobs)
        901 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_agricultural_land)
        902 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_farms)
        903 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_nurseries)
        904 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_agricultural_machines)
        905 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_livestock)
        907 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_fruit_trees)
        908 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_fruit_equipments)
        else -> null
      }
      ApplicationType.TRUCKS_CORNER -> when(id) {
        25 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_jobs)
        567 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_category_semi_trailer)
        910 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_agricultural_machines)
        912 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_livestock)
        else -> null
      }
      ApplicationType.MACHINERY_ZONE -> when(id) {
        25 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_jobs)
        902 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_farms)
        906 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_nurseries)
        923 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_fruit_trees)
        908 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_fruit_equipments)
        909 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_livestock)
        910 -> ImageDescriptor.ResourceDescriptor(R.drawable.ic_categories_agricultural_machines)
        else -> null
      }
    }
  }

  companion object {
    /**
     * A system property that points the app at another API server (a local backend for the
     * start command and the tests); without it the environment's built-in URL is used.
     */
    const val API_URL_PROPERTY = "mbd.api.url"
  }
}
