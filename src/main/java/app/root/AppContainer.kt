/*
 * Builds one instance of each app-wide service when constructed and hands them out under many
 * alias names. The init block first reads the language and currency assets and builds the
 * configuration. It then builds one route service and one network loader that the remote services
 * share, each paired with a request factory aimed at configuration.baseUrl. Repository accessors
 * read AppRegistry on each call instead of keeping a copy, and the use-case objects are built
 * lazily on first access. The companion keeps the current container, which initialize replaces and
 * registers with AppRegistry; each static alias reads it afresh.
 */
package app.root

import android.app.Application
import android.content.Context
import app.classified.ClassifiedOptionsLoader
import app.classified.OptionService
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import eu.fenrifen.mbd.MBDApplication
import app.di.AppComponent as DataComponent
import app.di2.AdUseCases
import app.interstitial.RateCalculator
import app.di2.RepositoryContainer
import app.data.RepositoryProvider
import app.features.FeatureFlags
import app.facade.FeatureToggleRepository
import app.facade.UserStorage
import app.repos.AppComponent
import app.repos.AppRegistry
import app.storage.FileStorage
import app.repository.RubricRepo
import app.repository.SessionRepository
import app.repository.TranslationRepository
import db.AccountService
import db.ClassifiedRepository
import db.HttpRouteProvider
import app.alerts2.AlertListener
import app.alerts2.AlertRepositoryImpl
import app.alerts.AlertRouteProvider as AlertRequestFactory
import app.alerts.AlertService
import app.alerts.AlertService2 as AlertServiceImpl
import app.appinfo.AppInfoDataService
import app.appinfoapi.AppInfoRouteProvider
import app.appinfoapi.AppInfoServiceImpl
import app.apptype.current
import app.auth.RequestService
import app.classified.network.ClassifiedApiClient as ClassifiedRequestFactory
import app.classified.ClassifiedService
import app.classified.ClassifiedServiceImpl
import app.comparator.ComparatorLoader
import app.comparator.ComparatorRequestFactory
import app.comparator.ComparatorRouteProvider
import app.config.ConfigurationService
import app.config.AppConfiguration
import app.contact.ContactService
import app.contact.ContactRouteProvider2 as ContactRequestFactory
import app.contact.ContactUsService as ContactServiceImpl
import app.contact.ContactRouteProvider2 as ContactUsRequestFactory
import app.contact.ContactUsService
import app.contact.ContactUsService as ContactUsServiceImpl
import app.features.FeatureRepository as ContentReader
import app.features.FeatureRepository as ContentReaderImpl
import app.network.DataLoader
import app.dealers.DealerApiClient
import app.dealers.DealerRoutes
import search.repository.DealerSearchApi
import events.EventDispatcher
import favorites.FavoritesController
import favorites.FavoriteController as FavoritesControllerImpl
import app.featuretoggles.FeatureToggleStore
import app.helper2.HelperParameterDataSource
import app.helper2.HelperParameterRepository
import app.helper2.HelperRouteProvider
import app.home.HomeLoader
import app.home.HomeRouteProvider
import app.home.HomeSource
import app.json2.MoshiJsonParser
import app.storage.SharedPreferencesKeychain as KeychainStore
import app.location.LocationService
import app.location2.LocationService as LocationDataSourceImpl
import app.location2.LocationRouteProvider as LocationRequestFactory
import app.regions.RegionCallbacks as LocationDataSource
import app.message.remote.MessageRepositoryImpl
import app.message.remote.MessageRouteProviderImpl as MessageRequestFactory
import app.message.contract.MessageService
import app.net.AuthRequestFactory
import app.net.AuthServiceImpl
import app.net.ApiClient as NetworkDataLoader
import app.net.RequestAuthorizer as RouteServiceImpl
import app.net.TokenAuthenticator
import notification2.NotificationRouteProvider
import notification2.NotificationService as NotificationServiceImpl
import app.notifications.AlertNotificationHandler
import app.notifications.NotificationHandler
import app.push.NotificationDataService
import app.push.PushManager
import app.push.PushRegistrar
import shipping.contract.QuotationApi
import shipping.quotation.QuotationApiClient
import shipping.quotation.QuotationRouteProvider
import app.remoteconfig.RemoteConfigService
import app.remoteconfig.RemoteConfigServiceImpl
import app.repos.ComponentHolder
import app.repository.CurrencyRepo
import app.repository.LanguageManager
import app.routing.RouteService
import app.search.SearchClient
import app.search.UrlRouteProvider
import app.search.SearchService
import app.selection2.SelectionRepository
import app.selection2.SelectionRequestFactory
import app.selection2.InsertionGrant as SelectionService
import app.serialization.Serializer
import signup.service.SignUpDataService
import signup.HttpSignUpRequests
import signup.SignUpRepository
import app.network.sync.RouteResultSource as SyncRequestFactory
import app.network.sync.SyncService
import app.network.sync.SyncServiceImpl
import app.features.FeatureToggles
import app.viewed.ViewedAdsController
import app.viewed.FileViewedStore
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.ModelCurrency
import eu.fenrifen.mbd.backend.services.location.FusedLocationServiceImpl

class AppContainer(
    context: Context,
) : ServiceLocator, ComponentHolder {

    /**
     * Used only when the token authenticator is attached to the network loader at the end of init.
     */
    private val serializer = Serializer()

    /** The application the container was built for. */
    val application: Context = context

    /**
     * Assigned first thing in init; the route service, every request factory and accountState
     * below all read it, so no code may run before that assignment.
     */
    override lateinit var configuration: AppConfiguration

    /**
     * These vals have no initializer, so Kotlin requires each to be assigned exactly once in init;
     * a field added here without an assignment there does not compile, nor does a read in init
     * before its assignment.
     */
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
    /**
     * Unlike the overrides around it, this one and selectionService are not ServiceLocator
     * members; other services built in init wrap them.
     */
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
        // Loaded from the bundled assets before anything else; adUseCases later takes
        // LanguageManager.getInstance().
        LanguageManager.load(
            context.assets.open("languages.json"),
            ApplicationType.current()
        )
        val currencyRepo = CurrencyRepo(
            context.assets.open("currencies.json")
        )
        // The currencies asset must contain an "EUR" entry: the !! turns a missing one into a
        // NullPointerException that aborts construction, so initialize never replaces instance.
        val currency: ModelCurrency = currencyRepo.findCurrency("EUR")!!
        configuration = ConfigurationService(
            currency,
            "en-in",
            currencyRepo,
            context.getSharedPreferences("configuration", Context.MODE_PRIVATE),
            context.resources.getBoolean(R.bool.is_tablet)
        )

        // One route service for the whole container; every request factory below receives this
        // same object along with configuration.baseUrl.
        routeService = RouteServiceImpl(configuration)
        // The single network loader, given the app's cache directory, the route service and
        // MoshiJsonParser. Each remote service below gets this object, and it is later exposed as
        // dataLoader, so the retrier set at the end of init reaches all of them.
        val networkDataLoader = NetworkDataLoader(
            context.cacheDir,
            routeService,
            MoshiJsonParser,
        )

        // Each remote service follows one pattern: a request factory builds requests on
        // configuration.baseUrl through routeService, and a client sends them through
        // networkDataLoader, as ComparatorLoader does with ComparatorRequestFactory.
        searchService = SearchClient(
            UrlRouteProvider(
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
        // These two need only the Android context, not the network loader.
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
        // Built before the retrier because TokenAuthenticator at the end of init needs this
        // object; its token store wraps the private "keychain" preferences file.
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

        // Built from the context alone, unlike locationDataSource below, which goes through the
        // network loader.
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
        // fetchComparators on this object builds a POST through ComparatorRequestFactory and
        // suspends until the shared loader answers.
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
        // Must come before alertListener and notificationHandler, which both take this object;
        // reading it before this assignment would not compile.
        alertService = AlertServiceImpl(
            AlertRequestFactory(
                configuration.baseUrl,
                routeService,
            ),
            networkDataLoader
        )
        // Same ordering rule: favoritesController below wraps this object.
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
        viewedAdsController = FileViewedStore()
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

        // The loader and the auth service depend on each other: AuthServiceImpl needs the loader
        // to send requests, and TokenAuthenticator needs the auth service. The authenticator is
        // therefore attached with a setter once both exist. The cast always succeeds because
        // requestService was assigned an AuthServiceImpl above.
        networkDataLoader.setRetrier(
            TokenAuthenticator(
                requestService as AuthServiceImpl,
                routeService,
                serializer
            )
        )
        // Assigned only after the retrier is attached, so anything given dataLoader holds the same
        // fully wired loader the services already use.
        dataLoader = networkDataLoader

        // Placed after the dataLoader assignment because it takes dataLoader.
        pushRegistrar = PushManager(
            context,
            configuration,
            dataLoader
        )
        // Wraps the same alertService instance as alertListener.
        notificationHandler = AlertNotificationHandler(alertService)
        remoteConfigService = RemoteConfigServiceImpl()
    }

    // The accessors below are the names the rest of the program reaches this container and its
    // services by. Names that lead on to further accessors hand out the container itself; the
    // others hand out the one service built above (or the repositories installed after the load).

    /** The repositories built from the synced files; installed in AppRegistry once the load is through. */
    val repos: AppComponent get() = AppRegistry.repos
    /**
     * The getter goes to AppRegistry on every read, so once the registry installs new repositories
     * each accessor below follows them without a new container.
     */
    fun repos(): AppComponent = repos

    /** The one translation repository, read from the synced translation file. */
    val translations: TranslationRepository get() = repos.vendors()
    /**
     * Each translation alias below resolves through this getter, so every call returns what
     * vendors() of the currently installed repos gives.
     */
    fun translations(): TranslationRepository = translations
    @JvmName("getTranslationsFn") fun getTranslations(): TranslationRepository = translations
    val translation: TranslationRepository get() = translations
    fun translation(): TranslationRepository = translations
    val translationRepository: TranslationRepository get() = translations
    fun translationRepository(): TranslationRepository = translations
    @JvmName("getTranslationRepositoryFn") fun getTranslationRepository(): TranslationRepository = translations
    @JvmName("getRepositoryFn") fun getRepository(): TranslationRepository = translations
    val localizer: TranslationRepository get() = translations
    fun localizer(): TranslationRepository = translations
    fun translator(): TranslationRepository = translations
    fun textProvider(): TranslationRepository = translations
    val language: TranslationRepository get() = translations
    fun language(): TranslationRepository = translations
    val languageCode: TranslationRepository get() = translations
    val context: TranslationRepository get() = translations
    fun appContext(): TranslationRepository = translations
    val workspace: TranslationRepository get() = translations
    val currentLocale: TranslationRepository get() = translations

    /** The one event dispatcher, which forwards every analytics event to the added trackers. */
    val tracker: EventDispatcher get() = eventDispatcher
    /**
     * Every tracker alias returns the one eventDispatcher built in init, so events sent under any
     * name reach the same dispatcher.
     */
    fun tracker(): EventDispatcher = eventDispatcher
    @JvmName("getTrackerFn") fun getTracker(): EventDispatcher = eventDispatcher
    @JvmName("getXitiTrackerFn") fun getXitiTracker(): EventDispatcher = eventDispatcher
    fun analytics(): EventDispatcher = eventDispatcher
    val analytics: EventDispatcher get() = eventDispatcher
    val analyticsRepository: EventDispatcher get() = eventDispatcher
    fun dispatcher(): EventDispatcher = eventDispatcher
    val eventBus: EventDispatcher get() = eventDispatcher
    fun eventBus(): EventDispatcher = eventDispatcher
    fun bus(): EventDispatcher = eventDispatcher
    fun events(): EventDispatcher = eventDispatcher
    fun trackerManager(): EventDispatcher = eventDispatcher

    /** The session of the logged-in user, kept in the installed repositories. */
    val sessionRepository: SessionRepository get() = repos.userData()
    /**
     * These read repos.userData() on each call, so they follow the installed repositories and
     * never keep a session from an earlier load.
     */
    fun sessionRepository(): SessionRepository = sessionRepository
    @JvmName("getSessionRepositoryFn") fun getSessionRepository(): SessionRepository = sessionRepository
    fun sessionStore(): SessionRepository = sessionRepository
    fun sessions(): SessionRepository = sessionRepository
    val sessionHolder: SessionRepository get() = sessionRepository
    val session: SessionRepository get() = sessionRepository
    fun session(): SessionRepository = sessionRepository
    fun repository(): SessionRepository = sessionRepository
    fun account(): SessionRepository = sessionRepository
    @JvmName("getAccountFn") fun getAccount(): SessionRepository = sessionRepository
    fun loginState(): SessionRepository = sessionRepository
    fun store(): SessionRepository = sessionRepository
    /**
     * Goes through repositoryProvider, so the first call also builds the lazy RepositoryProvider.
     */
    fun mainUser(): UserStorage = userStore()
    /** The stored main user (user.json), written at login and dropped (set(null)) at logout. */
    fun userStore(): UserStorage = repositoryProvider.authenticationRepository
    fun tokenCache(): UserStorage = userStore()
    /** The trackers, told the logged-in account (save) and the logout (clear). */
    fun accountStore(): EventDispatcher = eventDispatcher
    @JvmName("getConfigFn") fun getConfig(): SessionRepository = sessionRepository
    val user: SessionRepository get() = sessionRepository

    /** The other installed repositories. */
    val rubricRepository: RubricRepo get() = repos.theme()
    @JvmName("getRubricRepositoryFn") fun getRubricRepository(): RubricRepo = rubricRepository
    fun rubrics(): RubricRepo = rubricRepository
    val rubrics: RubricRepo get() = rubricRepository
    /**
     * These have no declared type; each takes the type that the matching repos method returns.
     */
    val countries get() = repos.consentConfig()
    val countryRepository get() = repos.consentConfig()
    fun currencyRepository() = repos.analytics()
    val classifiedTypeRepository get() = repos.storage()
    fun classifiedTypeRepository() = repos.storage()
    fun catalogTypeRepository() = repos.storage()
    fun brandRepository() = repos.consentRepository()
    val activityDomains get() = repos.eventsSink()
    fun activityDomains() = repos.eventsSink()
    @JvmName("getCodesRepositoryFn") fun getCodesRepository() = repos.eventsSink()

    /** The feature flags: the toggle file, the configurator app and remote config together. */
    val features: FeatureFlags get() = AppRegistry.features
    fun features(): FeatureFlags = features

    /** The configuration built first in init; it also holds the tablet flag. */
    override fun configuration(): AppConfiguration = configuration
    fun configurationService(): AppConfiguration = configuration
    val config: AppConfiguration get() = configuration
    fun config(): AppConfiguration = configuration
    fun appConfig(): AppConfiguration = configuration
    fun environment(): AppConfiguration = configuration
    fun market(): AppConfiguration = configuration
    fun current(): AppConfiguration = configuration
    fun device(): AppConfiguration = configuration
    val deviceInfo: AppConfiguration get() = configuration
    @JvmName("getDeviceInfoFn") fun getDeviceInfo(): AppConfiguration = configuration
    fun display(): AppConfiguration = configuration
    val displayConfig: AppConfiguration get() = configuration
    fun layout(): AppConfiguration = configuration
    val screen: AppConfiguration get() = configuration
    val navigation: AppConfiguration get() = configuration
    val locale: AppConfiguration get() = configuration

    /** The use cases built on the installed repositories, one set for the whole program. */
    val repositoryProvider: RepositoryProvider by lazy { RepositoryProvider(this) }
    /**
     * Reading adUseCases first builds repositoryProvider if it does not exist yet.
     */
    val adUseCases: AdUseCases by lazy { RepositoryContainer(repositoryProvider, LanguageManager.getInstance()) }
    /**
     * Not cached: each read asks adUseCases again, and the first read builds the lazy chain.
     */
    val itemRepositoryService get() = adUseCases.itemRepositoryService()

    /** The services built in init, under the names their callers use. */
    fun accountService(): AccountService = accountService
    fun classifiedService(): ClassifiedService = classifiedService
    fun locationService(): LocationService = locationService
    fun searchService(): SearchService = searchService
    fun syncService(): SyncService = syncService
    fun contactService(): ContactService = contactService
    fun requestService(): RequestService = requestService
    fun authService(): RequestService = requestService
    fun homeService(): HomeSource = homeSource
    fun alertController(): AlertListener = alertListener
    fun favoritesController(): FavoritesController = favoritesController
    fun viewedAdsController(): ViewedAdsController = viewedAdsController
    fun pushRegistry(): PushRegistrar = pushRegistrar
    fun notifications(): NotificationHandler = notificationHandler

    /** The data sync of the start-up load and the interstitial ads, built on the services above. */
    internal val dataComponent: DataComponent by lazy { DataComponent(application, this, adUseCases) }
    /**
     * Reaching the rate calculator builds dataComponent and everything it depends on.
     */
    fun adController(): RateCalculator = dataComponent.rateCalculator

    /** Loads the paid options of an ad being posted. */
    val optionService: OptionService by lazy {
        // Fully qualified because the plain name HttpRouteProvider refers to the imported
        // db.HttpRouteProvider; this one comes from app.classified. It uses the same route service
        // and loader as the services built in init.
        ClassifiedOptionsLoader(app.classified.HttpRouteProvider(configuration.baseUrl, routeService), dataLoader)
    }
    fun optionService(): OptionService = optionService

    /** The stored tokens, in the same "keychain" preferences file the auth service keeps them in. */
    val keychain by lazy { KeychainStore(application.getSharedPreferences("keychain", Context.MODE_PRIVATE)) }
    /**
     * tokenStore and keyStore return the same lazy instance, a second KeychainStore object
     * separate from the one given to the auth service in init.
     */
    fun tokenStore() = keychain
    fun keyStore() = keychain

    /**
     * Returns the contact service built in init under another name.
     */
    fun classifiedMessages(): ContactService = contactService

    /** The tab an opened notification leads to. */
    val tabs = TabCoordinator()
    fun tabs(): TabCoordinator = tabs
    fun tabSettings(): TabCoordinator = tabs
    fun messages(): TabCoordinator = tabs
    fun pendingActions(): TabCoordinator = tabs

    /**
     * Runs after init only because it is declared below it. Moving it above the init block would
     * read configuration before assignment and throw UninitializedPropertyAccessException.
     */
    val accountState = AccountState(configuration)
    fun accountState(): AccountState = accountState
    /** Added to the main screen's lifecycle: the app is in the foreground while it is started. */
    private val foregroundObserver = object : DefaultLifecycleObserver {
        // Sets the foreground flag on accountState when the observed lifecycle reaches started.
        override fun onStart(owner: LifecycleOwner) = accountState.setForeground(true)
    }
    fun appLifecycleListener(): DefaultLifecycleObserver = foregroundObserver
    fun settingsManager(): AppConfiguration = configuration
    /** The ad details' actions bar: no setting hides it, so each ad's own flags decide. */
    fun isActionsBarHidden(): Boolean = false
    /** After each start-up load the trackers learn the (possibly restored) user. */
    fun sessionChecker(): SessionChecker = SessionChecker { (application as? MBDApplication)?.adManager?.updateUserAccount() }

    /** Names that lead on to further accessors: the container itself. */
    fun services(): AppContainer = this
    fun localization(): AppContainer = this
    val localization: AppContainer get() = this
    val settings: AppContainer get() = this
    fun settings(): AppContainer = this

    // ComponentHolder, under its own names.
    override fun core(): RouteService = routeService
    override fun network(): EventDispatcher = eventDispatcher
    override fun database(): AppConfiguration = configuration
    override fun preferences(): DataLoader = dataLoader

    companion object {
        /** The one container, created by [initialize] when the program starts. */
        lateinit var instance: AppContainer
            /**
             * Only this companion can assign it, through initialize; reading it before the first
             * initialize throws UninitializedPropertyAccessException.
             */
            private set

        /**
         * Builds the container and hands its feature toggles, services and tracker to AppRegistry.
         * A second call (the retry after a failed load) replaces the container.
         */
        fun initialize(application: Application) {
            // Construction runs the whole init block, reading assets and preferences. If it
            // throws, instance keeps the previous container, because the assignment comes after.
            val container = AppContainer(application)
            instance = container
            // Runs after instance is set, so code reached from the registry that reads instance
            // already gets the new container.
            AppRegistry.initialize(
                FeatureToggleRepository(
                    container.featureToggles,
                    app.settings.FeatureFlags(application.contentResolver),
                    container.configuration
                ),
                container,
                container.eventDispatcher
            )
            // Copied from the new container after every initialize, so a retry also updates
            // ServiceHolder.
            app.legal.ServiceHolder.configuration = container.configuration()
            app.legal.ServiceHolder.payment = app.posting.result.PaymentFlows
        }

        /**
         * True once the start-up load has gone through: the synced data is installed and the stored
         * login, if any, restored. Until then (first start, or after an environment change) the
         * main screen hands off to the sync screen.
         */
        fun isLoggedIn(): Boolean = AppRegistry.hasRepos && FileStorage.preferences().isInitialized()

        // Every name callers use for "the container".
        val repositories: AppContainer get() = instance
        /**
         * Each static alias reads instance on every call, so after a second initialize they all
         * return the new container; references stored elsewhere earlier keep the old one.
         */
        fun repositories(): AppContainer = instance
        @JvmName("getRepositoriesFn") fun getRepositories(): AppContainer = instance
        val services: AppContainer get() = instance
        fun services(): AppContainer = instance
        @JvmName("getServicesFn") fun getServices(): AppContainer = instance
        fun core(): AppContainer = instance
        val content: AppContainer get() = instance
        fun coordinator(): AppContainer = instance
        val localization: AppContainer get() = instance
        fun localization(): AppContainer = instance
        @JvmName("getLocalizationFn") fun getLocalization(): AppContainer = instance
        val localizationSource: AppContainer get() = instance
        val container: AppContainer get() = instance
        fun container(): AppContainer = instance
        @JvmName("getContainerFn") fun getContainer(): AppContainer = instance
        val component: AppContainer get() = instance
        fun component(): AppContainer = instance
        fun components(): AppContainer = instance
        val appComponent: AppContainer get() = instance
        fun appComponent(): AppContainer = instance
        val events: AppContainer get() = instance
        fun events(): AppContainer = instance
        fun dependencies(): AppContainer = instance
        val session: AppContainer get() = instance
        fun session(): AppContainer = instance
        @JvmName("getSessionFn") fun getSession(): AppContainer = instance
        fun sessions(): AppContainer = instance
        fun users(): AppContainer = instance
        fun userManager(): AppContainer = instance
        fun storage(): AppContainer = instance
        fun appData(): AppContainer = instance
        fun appState(): AppContainer = instance
        val settings: AppContainer get() = instance
        fun settings(): AppContainer = instance
        val preferences: AppContainer get() = instance
        fun preferences(): AppContainer = instance
        val serviceHolder: AppContainer get() = instance
        val resources: AppContainer get() = instance
        val analytics: AppContainer get() = instance
        fun analytics(): AppContainer = instance
        fun managers(): AppContainer = instance
        fun controllers(): AppContainer = instance
        fun get(): AppContainer = instance
        fun current(): AppContainer = instance
        fun provider(): AppContainer = instance
        fun shared(): AppContainer = instance
        fun backend(): AppContainer = instance
        fun ads(): AppContainer = instance
        @JvmName("getNavigationFn") fun getNavigation(): AppContainer = instance
        @JvmName("getTrackingFn") fun getTracking(): AppContainer = instance
        @JvmName("getTrackingServiceFn") fun getTrackingService(): AppContainer = instance
        val environment: AppContainer get() = instance
        fun configuration(): AppContainer = instance
        fun config(): AppContainer = instance

        // Accessors that hand out one service straight away.
        val repos: AppComponent get() = instance.repos
        /**
         * Goes through instance, so it returns the repositories installed in AppRegistry at call
         * time.
         */
        fun repos(): AppComponent = instance.repos
        val translationRepository: AppContainer get() = instance
        @JvmName("getTranslationProviderFn") fun getTranslationProvider(): TranslationRepository = instance.translations
        /**
         * These read AppRegistry.features directly and do not go through instance.
         */
        val features: FeatureFlags get() = AppRegistry.features
        fun features(): FeatureFlags = AppRegistry.features
        @JvmName("getFeaturesFn") fun getFeatures(): FeatureFlags = AppRegistry.features
        val featureFlags: FeatureFlags get() = AppRegistry.features
        fun featureFlags(): FeatureFlags = AppRegistry.features
        @JvmName("getFeatureFlagsFn") fun getFeatureFlags(): FeatureFlags = AppRegistry.features
        fun featureToggles(): FeatureFlags = AppRegistry.features
        /**
         * The first read through any of these builds the lazy use cases on the current container.
         */
        val useCases: AdUseCases get() = instance.adUseCases
        fun useCases(): AdUseCases = instance.adUseCases
        val adUseCases: AdUseCases get() = instance.adUseCases
        fun adUseCases(): AdUseCases = instance.adUseCases
        fun provideAdUseCases(): AdUseCases = instance.adUseCases
        /**
         * Each returns the ErrorReporter object itself under a different name.
         */
        fun errorHandler(): ErrorReporter = ErrorReporter
        fun errorReporter(): ErrorReporter = ErrorReporter
        fun crashReporter(): ErrorReporter = ErrorReporter
    }
}
