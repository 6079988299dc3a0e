/*
 * Every repository is built once, eagerly, when the provider is constructed, and each wraps a
 * service taken from the given ServiceLocator. The repositories are plain vals, so one provider
 * hands the same instance to every reader, and a second provider builds a second set. Several are
 * typed by their interface (CountryRepository, ShippingRepository, CacheRepository,
 * HelperRepository, ProgressSource, PageFetcher), so callers see only that contract.
 */
package app.data

import app.comparator.cache.CacheRepository
import app.comparator.cache.ComparatorCache
import app.contact.ContactRepository
import app.country.CountryRepository
import app.country.RegionRepository
import app.facade.AppInfoRepository
import app.facade.DealerRepository
import app.facade.MessageRepository
import app.facade.NotificationRepository
import app.facade.OurAppsRepository
import app.facade.SignUpRepository
import app.facade.UserStorage
import app.fetch.ModelFetcherImpl
import app.fetch.PageFetcher
import app.flavor.AppFlavor
import app.helper.HelperRepository
import app.helper.HelperRepositoryImpl
import app.json2.JsonAdapters
import app.progress.CounterStore
import app.progress.ProgressSource
import app.root.ServiceLocator
import app.shipping.ShippingRepository
import app.storage.FileStorage

/**
 * The repositories the use cases are built on (RepositoryContainer), each over the one service the
 * container built for it.
 */
class RepositoryProvider(services: ServiceLocator) {
    val signUpRepository = SignUpRepository(services.signUpDataService)
    val notificationRepository = NotificationRepository(services.notificationDataService)
    val messageRepository = MessageRepository(services.messageService)
    val countryRepository: CountryRepository = RegionRepository(services.locationDataSource)
    val shippingRepository: ShippingRepository = app.shipping.ShippingServiceAdapter(services.quotationApi)
    val contactRepository = ContactRepository(services.contactService)
    val stateCacheRepository: CacheRepository = ComparatorCache(comparatorService = services.comparatorRouteProvider)
    val itemRepository: HelperRepository = HelperRepositoryImpl(services.helperParameterDataSource)
    /**
     * This one is not built from a locator service. It uses FileStorage's shared instance and a
     * Moshi built by JsonAdapters.
     */
    val authenticationRepository = UserStorage(FileStorage.getInstance(), JsonAdapters.buildMoshi())
    val appInfoRepository = AppInfoRepository(services.appInfoDataService)
    val dealerRepository = DealerRepository(services.dealerSearchApi)
    /**
     * CounterStore takes no service, and callers see it only as a ProgressSource.
     */
    val nativeCacheRepository: ProgressSource = CounterStore()
    /**
     * This is built on the AppFlavor object, not on a service.
     */
    val availableAppsRepository = OurAppsRepository(AppFlavor)
    /**
     * The construction is nested: a ClassifiedApiClient is made from the configured base URL and
     * the route service, wrapped by InsertionPriceService together with the data loader, and then
     * wrapped by ModelFetcherImpl. The client is created inline, so nothing else here shares it.
     */
    val adSearchRepository: PageFetcher = ModelFetcherImpl(app.fetch.InsertionPriceService(app.classified.network.ClassifiedApiClient(services.configuration.baseUrl, services.routeService), services.dataLoader))
}
