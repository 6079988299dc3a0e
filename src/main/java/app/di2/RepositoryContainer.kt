/*
 * Wires use cases and services to the repositories supplied by RepositoryProvider and hands them
 * out through the AdUseCases interface. Two lifetimes coexist here. The objects held in private
 * fields are built once, in declaration order, when the container is constructed, so their
 * accessors return the same instance on every call. The accessors from the version section onward
 * build a new object on each call instead. Eager objects take their repository from the provider
 * at construction, while per-call objects take it at the moment of the call. autoRefresher also
 * gets a fresh MainScope per call, a main-dispatcher scope with its own supervisor job, so
 * refreshers from separate calls do not share cancellation.
 */
package app.di2

import app.data.RepositoryProvider
import app.dealer.ActivateSignUpUseCase
import app.dealer.AppInfoUseCase
import app.dealer.AutoRefresher
import app.dealer.AvailableAppsUseCase
import app.dealer.CacheExpiryPolicy
import app.dealer.CarriersUseCase
import app.dealer.CheckDealerStatusUseCase
import app.dealer.ClearCacheUseCase
import app.dealer.ClearSessionUseCase
import app.dealer.ContactHolderUseCase
import app.dealer.ContactInfoUseCase
import app.dealer.ContactMessageSender
import app.dealer.CountriesUseCase
import app.dealer.CurrentUserUseCase
import app.dealer.DealerFilterService
import app.dealer.DealerFiltersLoader
import app.dealer.DealerLoader
import app.dealer.DealerSearch
import app.dealer.DealerSearchService
import app.dealer.DealerUseCase
import app.dealer.DeleteAddressUseCase
import app.dealer.DismissNotificationUseCase
import app.dealer.FetchUserUseCase
import app.dealer.GetCarrierQuotationsUseCase
import app.dealer.GetContactUseCase
import app.dealer.GetCountryNameUseCase
import app.dealer.GetMessageDetailsUseCase
import app.dealer.GetNotificationSettingsUseCase
import app.dealer.GetQuotationFormUseCase
import app.dealer.GetUnreadMessageCountUseCase
import app.dealer.ItemRepositoryService
import app.dealer.MarkNotificationUseCase
import app.dealer.MessageActionUseCase
import app.dealer.PhoneCountryChecker
import app.dealer.PresenceCheckUseCase
import app.dealer.RemoveItemUseCase
import app.dealer.ResendEmailUseCase
import app.dealer.SearchCountriesUseCase
import app.dealer.SearchMessagesUseCase
import app.dealer.ShippingInfoUseCase
import app.dealer.ShippingService
import app.dealer.SignUpFieldsUseCase
import app.dealer.SignUpService
import app.dealer.SimpleFormatter
import app.dealer.SubmitQuotationUseCase
import app.dealer.TotalCalculator
import app.dealer.TranslateMessageUseCase
import app.dealer.UserAllowedUseCase
import app.dealer.VersionCheckUseCase
import app.repository.LanguageManager
import app.searchdomain.SearchUseCase
import kotlinx.coroutines.MainScope

/**
 * The property initializers below run top to bottom during construction, so every repository
 * getter used by an eager field is called here exactly once. An exception from any of them aborts
 * creation of the whole container.
 */
class RepositoryContainer(
  private val repositories: RepositoryProvider,
  private val applicationLanguageRepo: LanguageManager
) : AdUseCases {

  // sign up
  private val signUpFieldsUseCase = SignUpFieldsUseCase(repositories.signUpRepository)
  /**
   * The sign-up field use case, this service, the resend use case and the activation use case all
   * wrap the one signUpRepository object read at construction.
   */
  private val signUpService = SignUpService(repositories.signUpRepository)
  private val resendEmailUseCase = ResendEmailUseCase(repositories.signUpRepository)
  /**
   * This is the only eager field built without a repository, so its creation cannot fail on a
   * provider getter.
   */
  private val phoneCountryChecker = PhoneCountryChecker()
  private val activateSignUpUseCase = ActivateSignUpUseCase(repositories.signUpRepository)

  /**
   * Each accessor in these eager sections returns its field, so every caller shares one instance
   * and whatever state that instance keeps between calls.
   */
  override fun signUpFieldsUseCase() = signUpFieldsUseCase
  override fun signUpService() = signUpService
  override fun resendEmailUseCase() = resendEmailUseCase
  override fun phoneCountryChecker() = phoneCountryChecker
  override fun activateSignUpUseCase() = activateSignUpUseCase

  // notifications
  private val dismissNotificationUseCase = DismissNotificationUseCase(repositories.notificationRepository)
  private val markNotificationUseCase = MarkNotificationUseCase(repositories.notificationRepository)
  private val getNotificationSettingsUseCase = GetNotificationSettingsUseCase(repositories.notificationRepository)

  /**
   * The three notification use cases are constructed over a single notificationRepository
   * reference taken when the container was created.
   */
  override fun dismissNotificationUseCase() = dismissNotificationUseCase
  override fun markNotificationUseCase() = markNotificationUseCase
  override fun getNotificationSettingsUseCase() = getNotificationSettingsUseCase

  // messages
  private val searchMessagesUseCase = SearchMessagesUseCase(repositories.messageRepository)
  /**
   * All five message use cases share the same messageRepository instance, read once at
   * construction.
   */
  private val getMessageDetailsUseCase = GetMessageDetailsUseCase(repositories.messageRepository)
  private val translateMessageUseCase = TranslateMessageUseCase(repositories.messageRepository)
  private val messageActionUseCase = MessageActionUseCase(repositories.messageRepository)
  private val getUnreadMessageCountUseCase = GetUnreadMessageCountUseCase(repositories.messageRepository)

  override fun searchMessagesUseCase() = searchMessagesUseCase
  override fun getMessageDetailsUseCase() = getMessageDetailsUseCase
  override fun translateMessageUseCase() = translateMessageUseCase
  override fun messageActionUseCase() = messageActionUseCase
  override fun getUnreadMessageCountUseCase() = getUnreadMessageCountUseCase

  // countries
  private val countriesUseCase = CountriesUseCase(repositories.countryRepository)
  /**
   * The country use cases share one countryRepository object; replacing the provider's repository
   * later does not reach them.
   */
  private val getCountryNameUseCase = GetCountryNameUseCase(repositories.countryRepository)
  private val searchCountriesUseCase = SearchCountriesUseCase(repositories.countryRepository)

  override fun countriesUseCase() = countriesUseCase
  override fun getCountryNameUseCase() = getCountryNameUseCase
  override fun searchCountriesUseCase() = searchCountriesUseCase

  // shipping
  private val shippingInfoUseCase = ShippingInfoUseCase(repositories.shippingRepository)
  private val getQuotationFormUseCase = GetQuotationFormUseCase(repositories.shippingRepository)
  /**
   * ShippingService and the five shipping use cases around it wrap one shippingRepository
   * instance.
   */
  private val shippingService = ShippingService(repositories.shippingRepository)
  private val carriersUseCase = CarriersUseCase(repositories.shippingRepository)
  private val getCarrierQuotationsUseCase = GetCarrierQuotationsUseCase(repositories.shippingRepository)
  private val submitQuotationUseCase = SubmitQuotationUseCase(repositories.shippingRepository)

  override fun shippingInfoUseCase() = shippingInfoUseCase
  override fun getQuotationFormUseCase() = getQuotationFormUseCase
  override fun shippingService() = shippingService
  override fun carriersUseCase() = carriersUseCase
  override fun getCarrierQuotationsUseCase() = getCarrierQuotationsUseCase
  override fun submitQuotationUseCase() = submitQuotationUseCase

  // contact
  private val contactInfoUseCase = ContactInfoUseCase(repositories.contactRepository)
  private val contactMessageSender = ContactMessageSender(repositories.contactRepository)
  private val contactHolderUseCase = ContactHolderUseCase(repositories.contactRepository)
  /**
   * Of the contact fields, contactInfoUseCase, contactMessageSender and getContactUseCase have
   * accessors below.
   */
  private val getContactUseCase = GetContactUseCase(repositories.contactRepository)

  override fun contactInfoUseCase() = contactInfoUseCase
  override fun contactMessageSender() = contactMessageSender
  override fun getContactUseCase() = getContactUseCase

  // statecache
  private val cacheExpiryPolicy = CacheExpiryPolicy(repositories.stateCacheRepository)
  /**
   * The state-cache objects here share one stateCacheRepository reference taken at construction.
   */
  private val presenceCheckUseCase = PresenceCheckUseCase(repositories.stateCacheRepository)
  private val removeItemUseCase = RemoveItemUseCase(repositories.stateCacheRepository)
  private val deleteAddressUseCase = DeleteAddressUseCase(repositories.stateCacheRepository)
  private val fetchUserUseCase = FetchUserUseCase(repositories.stateCacheRepository)

  override fun cacheExpiryPolicy() = cacheExpiryPolicy
  override fun presenceCheckUseCase() = presenceCheckUseCase
  override fun removeItemUseCase() = removeItemUseCase
  override fun deleteAddressUseCase() = deleteAddressUseCase
  override fun fetchUserUseCase() = fetchUserUseCase

  // itemrepo
  private val itemRepositoryService = ItemRepositoryService(repositories.itemRepository)

  /**
   * Returns the single ItemRepositoryService built over the itemRepository read at construction.
   */
  override fun itemRepositoryService() = itemRepositoryService

  // authentication
  private val currentUserUseCase = CurrentUserUseCase(repositories.authenticationRepository)
  private val userAllowedUseCase = UserAllowedUseCase(repositories.authenticationRepository)
  private val clearSessionUseCase = ClearSessionUseCase(repositories.authenticationRepository)

  override fun currentUserUseCase() = currentUserUseCase
  /**
   * The three authentication accessors return instances created once and shared by every caller.
   */
  override fun userAllowedUseCase() = userAllowedUseCase
  override fun clearSessionUseCase() = clearSessionUseCase

  // version
  override fun versionCheckUseCase() = VersionCheckUseCase(repositories.appInfoRepository)

  // appinfo
  override fun appInfoUseCase() = AppInfoUseCase(repositories.appInfoRepository)

  // dealer
  override fun dealerFilterService() = DealerFilterService(repositories.dealerRepository)
  /**
   * Like the version and app-info accessors above, each dealer accessor constructs a new object on
   * every call, so two calls yield distinct instances. Those instances share only what
   * dealerRepository itself keeps.
   */
  override fun dealerUseCase() = DealerUseCase(repositories.dealerRepository)
  override fun dealerLoader() = DealerLoader(repositories.dealerRepository)
  override fun dealerFiltersLoader() = DealerFiltersLoader(repositories.dealerRepository)
  override fun dealerSearchService() = DealerSearchService(repositories.dealerRepository)
  override fun checkDealerStatusUseCase() = CheckDealerStatusUseCase(repositories.dealerRepository)
  /**
   * Seven dealer accessors wrap dealerRepository, which is read from the provider again at each
   * call rather than captured once.
   */
  override fun dealerSearch() = DealerSearch(repositories.dealerRepository)

  // autorefresh
  override fun autoRefresher() = AutoRefresher(repositories.nativeCacheRepository, MainScope())

  // nativecache
  override fun clearCacheUseCase() = ClearCacheUseCase(repositories.nativeCacheRepository)

  // availableapps
  override fun availableAppsUseCase() = AvailableAppsUseCase(repositories.availableAppsRepository, applicationLanguageRepo)

  // Other stateless services
  override fun totalCalculator() = TotalCalculator()
  /**
   * TotalCalculator and SimpleFormatter take no constructor arguments, and a new instance of each
   * is returned on every call.
   */
  override fun simpleFormatter() = SimpleFormatter()

  // ad_search
  override fun searchUseCase() = SearchUseCase(repositories.adSearchRepository)
}
