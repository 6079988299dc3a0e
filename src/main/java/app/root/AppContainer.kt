package app.root

import android.content.Context
import db.AccountService
import db.ClassifiedRepository
import app.account.HttpRouteProvider
import app.alerts2.AlertListener
import app.alerts2.AlertRepositoryImpl
import app.alerts.AlertRequestFactory
import app.alerts.AlertService
import app.alerts.AlertServiceImpl
import app.appinfo.AppInfoDataService
import app.appinfoapi.AppInfoRouteProvider
import app.appinfoapi.AppInfoServiceImpl
import app.apptype.current
import app.auth.RequestService
import app.classified.ClassifiedRequestFactory
import app.classified.ClassifiedService
import app.classified.ClassifiedServiceImpl
import app.comparator.ComparatorLoader
import app.comparator.ComparatorRequestFactory
import app.comparator.ComparatorRouteProvider
import app.config.ConfigurationService
import app.configuration.AppConfiguration
import app.contact.ContactService
import app.contactapi.ContactRequestFactory
import app.contactapi.ContactServiceImpl
import app.contactus.ContactUsRequestFactory
import app.contact.ContactUsService
import app.contactus.ContactUsServiceImpl
import app.content.ContentReader
import app.content.ContentReaderImpl
import app.dataloader.DataLoader
import app.dealers.DealerApiClient
import app.dealers.DealerRoutes
import search.repository.DealerSearchApi
import events.EventDispatcher
import app.favorites.FavoritesController
import app.favorites.FavoritesControllerImpl
import app.featuretoggles.FeatureToggleStore
import app.helper2.HelperParameterDataSource
import app.helper2.HelperParameterRepository
import app.helper2.HelperRouteProvider
import app.home.HomeLoader
import app.home.HomeRouteProvider
import app.home.HomeSource
import app.json2.MoshiJsonParser
import app.keychain.KeychainStore
import app.location.LocationService
import app.locationapi.LocationDataSourceImpl
import app.locationapi.LocationRequestFactory
import app.locationdata.LocationDataSource
import app.message.remote.MessageRepositoryImpl
import app.message.contract.MessageRequestFactory
import app.message.contract.MessageService
import app.net.AuthRequestFactory
import app.net.AuthServiceImpl
import app.net.NetworkDataLoader
import app.net.RouteServiceImpl
import app.net.TokenAuthenticator
import notification2.NotificationRouteProvider
import app.notificationapi.NotificationServiceImpl
import app.notifications.AlertNotificationHandler
import app.notifications.NotificationHandler
import app.push.NotificationDataService
import app.push.PushManager
import app.push.PushRegistrar
import app.quotation.QuotationApi
import shipping.quotation.QuotationApiClient
import shipping.quotation.QuotationRouteProvider
import app.remoteconfig.RemoteConfigService
import app.remoteconfig.RemoteConfigServiceImpl
import app.repos.ComponentHolder
import app.repository.CurrencyRepo
import app.repository.LanguageRepository
import app.routing.RouteService
import app.search.SearchClient
import app.search.SearchRequestFactory
import app.search.SearchService
import app.selection2.SelectionRepository
import app.selection2.SelectionRequestFactory
import app.selection.SelectionService
import app.serialization.Serializer
import app.signup.SignUpDataService
import signup.HttpSignUpRequests
import signup.SignUpRepository
import app.sync.SyncRequestFactory
import app.network.sync.SyncService
import app.sync.SyncServiceImpl
import app.toggles.FeatureToggles
import app.viewed.ViewedAdsController
import app.viewed.ViewedAdsStore
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.ModelCurrency
import eu.fenrifen.mbd.backend.services.location.FusedLocationServiceImpl

/**
 * Builds every service once, in one fixed order, and exposes it through ServiceLocator and
 * ComponentHolder. The order in init matters: configuration feeds routeService, and both feed
 * almost every later service.
 */
class AppContainer(
    context: Context,
) : ServiceLocator, ComponentHolder {

    private val serializer = Serializer()

    /**
     * It is lateinit only so init can assign it. It is set before anything reads it, so an access
     * never finds it unset.
     */
    override lateinit var configuration: AppConfiguration

    override val routeService: RouteService
    override val searchService: SearchService
    override val dealerSearchApi: DealerSearchApi
    override val signUpDataService: SignUpDataService
    override val accountService: AccountService
    override val appInfoDataService: AppInfoDataService
    override val featureToggles: FeatureToggles
    override val contentReader: ContentReader
    override val messageService: MessageService
    override val eventDispatcher: EventDispatcher
    override val requestService: RequestService
    override val contactService: ContactService
    override val locationService: LocationService
    override val locationDataSource: LocationDataSource
    override val quotationApi: QuotationApi
    override val comparatorRouteProvider: ComparatorRouteProvider
    override val classifiedService: ClassifiedService
    override val notificationDataService: NotificationDataService
    override val helperParameterDataSource: HelperParameterDataSource
    val alertService: AlertService
    val selectionService: SelectionService
    override val alertListener: AlertListener
    override val syncService: SyncService
    override val viewedAdsController: ViewedAdsController
    override val favoritesController: FavoritesController
    override val homeSource: HomeSource
    override val contactUsService: ContactUsService
    override val dataLoader: DataLoader
    override val pushRegistrar: PushRegistrar
    override val notificationHandler: NotificationHandler
    override val remoteConfigService: RemoteConfigService

    init {
        // Languages load first, ahead of the configuration and every service that might look up a
        // language.
        LanguageRepository.load(
            context.assets.open("languages.json"),
            ApplicationType.current()
        )
        val currencyRepo = CurrencyRepo(
            context.assets.open("currencies.json")
        )
        // The default currency is EUR. The !! throws during construction if currencies.json has no
        // EUR entry, so that file must always contain it.
        val currency: ModelCurrency = currencyRepo.findCurrency("EUR")!!
        // The default currency, locale and tablet flag passed here are only the starting values.
        // ConfigurationService also gets its own "configuration" preferences file.
        configuration = ConfigurationService(
            currency,
            "en-in",
            currencyRepo,
            context.getSharedPreferences("configuration", Context.MODE_PRIVATE),
            context.resources.getBoolean(R.bool.is_tablet)
        )

        routeService = RouteServiceImpl(configuration)
        // A single loader, with its cache under cacheDir, is shared by every network service
        // below. Its authenticator is only attached further down, after requestService exists.
        val networkDataLoader = NetworkDataLoader(
            context.cacheDir,
            routeService,
            MoshiJsonParser,
        )

        searchService = SearchClient(
            SearchRequestFactory(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        dealerSearchApi = DealerApiClient(
            DealerRoutes(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        signUpDataService = SignUpRepository(
            HttpSignUpRequests(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        accountService = ClassifiedRepository(
            HttpRouteProvider(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        appInfoDataService = AppInfoServiceImpl(
            AppInfoRouteProvider(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        featureToggles = FeatureToggleStore(context)
        contentReader = ContentReaderImpl(context.contentResolver)
        messageService = MessageRepositoryImpl(
            MessageRequestFactory(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        eventDispatcher = EventDispatcher()
        // Tokens are held in a private "keychain" preferences file, kept apart from the
        // "configuration" one.
        requestService = AuthServiceImpl(
            AuthRequestFactory(configuration.baseUrl, routeService),
            networkDataLoader,
            KeychainStore(
                context.getSharedPreferences(
                    "keychain", Context.MODE_PRIVATE
                )
            ),
        )
        contactService = ContactServiceImpl(
            ContactRequestFactory(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )

        // Device location comes from the fused provider and needs only the context.
        // locationDataSource below is the server-backed counterpart.
        locationService = FusedLocationServiceImpl(context)

        locationDataSource = LocationDataSourceImpl(
            LocationRequestFactory(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        quotationApi = QuotationApiClient(
            QuotationRouteProvider(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        comparatorRouteProvider = ComparatorLoader(
            ComparatorRequestFactory(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        classifiedService = ClassifiedServiceImpl(
            ClassifiedRequestFactory(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        notificationDataService = NotificationServiceImpl(
            NotificationRouteProvider(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        helperParameterDataSource = HelperParameterRepository(
            HelperRouteProvider(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        // alertService must be built before alertListener and notificationHandler, which wrap it.
        // It is not part of ServiceLocator, so it is reachable only through this class.
        alertService = AlertServiceImpl(
            AlertRequestFactory(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        // selectionService must exist before favoritesController, which is built on top of it.
        selectionService = SelectionRepository(
            SelectionRequestFactory(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        alertListener = AlertRepositoryImpl(alertService)
        syncService = SyncServiceImpl(
            SyncRequestFactory(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        viewedAdsController = ViewedAdsStore()
        favoritesController = FavoritesControllerImpl(selectionService)
        homeSource = HomeLoader(
            HomeRouteProvider(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        contactUsService = ContactUsServiceImpl(
            ContactUsRequestFactory(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )

        // This must come after requestService is built. The cast assumes requestService is always
        // an AuthServiceImpl, which holds because it is assigned that type above; a different type
        // would throw ClassCastException here. Requests sent before this point go out without the
        // authenticator.
        networkDataLoader.setAuthenticator(
            TokenAuthenticator(
                requestService as AuthServiceImpl,
                routeService,
                serializer
            )
        )
        // dataLoader is the same instance the services above use, so anything that reads it shares
        // their cache and their authenticator.
        dataLoader = networkDataLoader

        // PushManager is built after the authenticator is attached, so the loader it receives
        // already has it.
        pushRegistrar = PushManager(
            context,
            configuration,
            dataLoader
        )
        notificationHandler = AlertNotificationHandler(alertService)
        remoteConfigService = RemoteConfigServiceImpl()
    }
}
