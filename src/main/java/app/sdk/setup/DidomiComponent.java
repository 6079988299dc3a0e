/*
 * Builds the object graph for the Didomi SDK and injects it into SDK objects. The nested builder
 * collects ten modules and fills in defaults for the optional ones. The private constructor then
 * runs initialize, which assigns all 25 provider fields in dependency order, each wrapped in
 * ScopedProvider.create. The public inject methods read from those providers: Didomi receives 21
 * values through p0_2, three screen classes receive the PreferencesViewModel, and five receive the
 * PurposeSettingsViewModel. A component exists only through build, so it is always fully wired
 * before any inject call.
 */
package app.sdk.setup;

import android.content.Context;
import android.content.SharedPreferences;

import consent.purposes.PreferencesViewModel;
import purposes.PreferencesViewModelFactory;
import consent.purposes.PurposeSettingsViewModel;
import purposes.PurposeSettingsViewModelFactory;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.TVPreferencesDialogActivity;
import io.didomi.sdk.a2_2;
import io.didomi.sdk.apiEvents.ApiEventsRepository;
import io.didomi.sdk.b2_2;
import io.didomi.sdk.c1_2;
import io.didomi.sdk.c4_2;
import io.didomi.sdk.d1_2;
import io.didomi.sdk.d4_2;
import io.didomi.sdk.i1_2;
import io.didomi.sdk.i4_2;
import io.didomi.sdk.j1_2;
import io.didomi.sdk.j4_2;
import io.didomi.sdk.j5_2;
import io.didomi.sdk.k5_2;
import io.didomi.sdk.ConsentConfigHolder;
import io.didomi.sdk.p0_2;
import io.didomi.sdk.p3_2;
import io.didomi.sdk.r2_2;
import io.didomi.sdk.r3_2;
import io.didomi.sdk.s2_2;
import io.didomi.sdk.s3_2;
import io.didomi.sdk.ConsentRepository;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.ContextHelper;

import app.network.ConnectivityReceiver;
import app.network.HttpRequestHelper;
import app.network.RemoteFileCache;

import app.consent2.ConfigManager;

import app.location.CountryCodeResolver;
import location.CountryCodeResolverFactory;
import location.LocationHelper;

import app.time.LanguagesHelper;
import time.LanguagesHelperFactory;
import app.time.ResourcesHelper;

import app.consent.tcf.ConsentStringWriter;

import app.support.UserChoicesInfoProvider;

import app.consent.inject.AnalyticsFactory;
import app.consent.inject.ApiEventsModule;
import app.consent.inject.ApiEventsRepositoryFactory;
import app.consent.inject.AndroidModule;
import app.consent.inject.ConfigurationModule;
import app.consent.inject.ConsentConfigFactory;
import app.consent.inject.ConsentConfigHolderFactory;
import app.consent.inject.ConsentManagerFactory;
import app.consent.inject.ConsentModule;
import app.consent.inject.ConsentRepositoryFactory;
import app.consent.inject.ConsentStateFactory;
import app.consent.inject.ConsentStatusFactory;
import app.consent.inject.ContextFactory;
import app.consent.inject.DatabaseFactory;
import app.consent.inject.DeviceInfoFactory;
import app.consent.inject.EventsModule;
import app.consent.inject.EventsSinkFactory;
import app.consent.inject.HelperModule;
import app.consent.inject.NetworkFactory;
import app.consent.inject.ParametersModule;
import app.consent.inject.PlatformModule;
import app.consent.inject.PreferencesFactory;
import app.consent.inject.StorageFactory;
import app.consent.inject.SyncDataProviderFactory;
import app.consent.inject.SyncModule;
import app.consent.inject.TcfModule;
import app.consent.inject.ThemeFactory;
import app.consent.inject.UserDataFactory;
import app.consent.inject.VendorsFactory;

import app.scope.Preconditions;
import app.scope.ScopedProvider;

import app.bus.EventsRepository;

import consent.ui.ConsentUi;
import consent.ui.UiStateRepository;

import app.sync3.UserStatusSyncer;

import storage.LocalStorage;
import storage.PreferencesProvider;

import app.storage.StorageHelper;

import javax.inject.Provider;

/**
 * Holds one Provider field per dependency. initialize sets each field once during construction,
 * and the inject helpers only read them afterwards.
 */
public final class DidomiComponent implements DidomiInjector {
    /**
     * Each field is typed by what it provides, and its source is fixed by its assignment in
     * initialize. For example, apiConfig is a ConnectivityReceiver provider made by
     * AnalyticsFactory from networkModule and context.
     */
    private Provider<ConnectivityReceiver> apiConfig;
    private Provider<ApiEventsRepository> apiEvents;
    private Provider<LanguagesHelper> cache;
    private Provider<UiStateRepository> purposesRepository;
    private Provider<ResourcesHelper> cacheProvicer;
    private Provider<ConfigManager> configuration;
    private Provider<LocalStorage> consentApi;
    private Provider<StorageHelper> consentIdProvider;
    private Provider<ConsentStringWriter> consentStorage;
    private Provider<UserStatusSyncer> dataStore;
    private Provider<Context> context;
    private Provider<EventsRepository> eventBus;
    private Provider<RemoteFileCache> eventRepository;
    private Provider<CountryCodeResolver> jobManager;
    private Provider<j5_2> languageRepository;
    private Provider<HttpRequestHelper> logger;
    private Provider<SharedPreferences> sharedPreferences;
    private Provider<ConsentConfigHolder> settings;
    private Provider<PurposeSettingsViewModel> remoteConfig;
    private Provider<ConsentRepository> networkClient;
    private Provider<UserChoicesInfoProvider> localeProvider;
    private Provider<ConsentUi> vendorsCache;
    private Provider<VendorRepository> vendorsRepository;
    private Provider<ContextHelper> vendorRepository;

    /**
     * Read by the notice, consent dialog and welcome dialog injections. It is built from the same
     * ten providers as remoteConfig.
     */
    private Provider<PreferencesViewModel> analytics;

    /**
     * Collects the ten modules before construction. Four must be set by the caller:
     * ApiEventsModule, AndroidModule, ParametersModule and EventsModule. The others get defaults
     * in build, and PlatformModule and SyncModule have no setter, so build supplies them itself.
     */
    public static final class DidomiComponentBuilder {
        private ApiEventsModule appModule;
        private HelperModule networkModule;
        private PlatformModule pageModule;
        private EventsModule userModule;
        private AndroidModule contextModule;
        private ParametersModule storageModule;
        private TcfModule vendorModule;
        private ConfigurationModule consentModule;
        private ConsentModule eventModule;
        private SyncModule preferencesModule;

        /**
         * Private, so instances come only from DidomiComponent.builder().
         */
        private DidomiComponentBuilder() {
        }

        /**
         * Each setter passes its argument through Preconditions.requireNonNull before storing it
         * and returns this for chaining. Calling a setter again replaces the earlier module.
         */
        public DidomiComponentBuilder setAppModule(ApiEventsModule module) {
            this.appModule = Preconditions.requireNonNull(module);
            return this;
        }

        /**
         * Checks the four required modules with Preconditions.requireSet and creates a default for
         * each optional module still null. Those defaults are written back into the builder, so a
         * second build on the same builder reuses them. The modules then go to the private
         * constructor, which wires the whole graph at once.
         */
        public DidomiInjector build() {
            Preconditions.requireSet(appModule, ApiEventsModule.class);
            if (networkModule == null) {
                networkModule = new HelperModule();
            }
            Preconditions.requireSet(contextModule, AndroidModule.class);
            Preconditions.requireSet(storageModule, ParametersModule.class);
            if (vendorModule == null) {
                vendorModule = new TcfModule();
            }
            if (consentModule == null) {
                consentModule = new ConfigurationModule();
            }
            if (eventModule == null) {
                eventModule = new ConsentModule();
            }
            Preconditions.requireSet(userModule, EventsModule.class);
            if (pageModule == null) {
                pageModule = new PlatformModule();
            }
            if (preferencesModule == null) {
                preferencesModule = new SyncModule();
            }
            // Arguments follow the constructor's parameter order, not the builder's field order:
            // userModule goes eighth and pageModule ninth.
            return new DidomiComponent(this.appModule, this.networkModule, this.contextModule,
                    this.storageModule, this.vendorModule, this.consentModule, this.eventModule,
                    this.userModule, this.pageModule, this.preferencesModule);
        }

        public DidomiComponentBuilder setConsentModule(ConfigurationModule module) {
            this.consentModule = Preconditions.requireNonNull(module);
            return this;
        }

        public DidomiComponentBuilder setEventModule(ConsentModule module) {
            this.eventModule = Preconditions.requireNonNull(module);
            return this;
        }

        public DidomiComponentBuilder setContextModule(AndroidModule module) {
            this.contextModule = Preconditions.requireNonNull(module);
            return this;
        }

        public DidomiComponentBuilder setUserModule(EventsModule module) {
            this.userModule = Preconditions.requireNonNull(module);
            return this;
        }

        public DidomiComponentBuilder setNetworkModule(HelperModule module) {
            this.networkModule = Preconditions.requireNonNull(module);
            return this;
        }

        public DidomiComponentBuilder setStorageModule(ParametersModule module) {
            this.storageModule = Preconditions.requireNonNull(module);
            return this;
        }

        public DidomiComponentBuilder setVendorModule(TcfModule module) {
            this.vendorModule = Preconditions.requireNonNull(module);
            return this;
        }
    }

    /**
     * Delegates to initialize, so every provider field is assigned by the time build returns.
     */
    private DidomiComponent(ApiEventsModule apiEventsModule, HelperModule networkModule, AndroidModule contextModule, ParametersModule storageModule, TcfModule vendorModule, ConfigurationModule consentModule, ConsentModule eventModule, EventsModule userModule, PlatformModule pageModule, SyncModule preferencesModule) {
        initialize(apiEventsModule, networkModule, contextModule, storageModule, vendorModule, consentModule, eventModule, userModule, pageModule, preferencesModule);
    }

    /**
     * Pulls one value from each of 21 providers and hands it to the Didomi instance through the
     * matching static method of p0_2, then returns the same instance. context, eventBus,
     * remoteConfig and analytics are not passed here. The first two serve only as inputs to other
     * providers, and the last two go to the screen injections.
     */
    private Didomi injectDidomiMembers(Didomi didomi) {
        p0_2.a(didomi, apiEvents.get());
        p0_2.b(didomi, configuration.get());
        p0_2.c(didomi, apiConfig.get());
        p0_2.d(didomi, networkClient.get());
        p0_2.e(didomi, vendorRepository.get());
        p0_2.f(didomi, jobManager.get());
        p0_2.g(didomi, settings.get());
        p0_2.h(didomi, logger.get());
        p0_2.j(didomi, cache.get());
        p0_2.i(didomi, consentIdProvider.get());
        p0_2.k(didomi, eventRepository.get());
        p0_2.l(didomi, cacheProvicer.get());
        p0_2.m(didomi, sharedPreferences.get());
        p0_2.n(didomi, dataStore.get());
        p0_2.o(didomi, consentStorage.get());
        p0_2.q(didomi, purposesRepository.get());
        p0_2.p(didomi, vendorsCache.get());
        p0_2.r(didomi, localeProvider.get());
        p0_2.t(didomi, languageRepository.get());
        p0_2.s(didomi, consentApi.get());
        p0_2.u(didomi, vendorsRepository.get());
        return didomi;
    }

    /**
     * This helper and the next two give the notice, consent dialog and welcome dialog the
     * PreferencesViewModel from analytics, each through its own static setter class.
     */
    private c1_2 injectNoticeMembers(c1_2 notice) {
        d1_2.a(notice, analytics.get());
        return notice;
    }

    private i1_2 injectConsentDialogMembers(i1_2 consentDialog) {
        j1_2.a(consentDialog, analytics.get());
        return consentDialog;
    }

    private a2_2 injectWelcomeMembers(a2_2 welcomeDialog) {
        b2_2.a(welcomeDialog, analytics.get());
        return welcomeDialog;
    }

    /**
     * This helper and the four below give the vendors, TV preferences, preferences, purpose and
     * purposes objects the PurposeSettingsViewModel from remoteConfig, each through its own static
     * class.
     */
    private r2_2 injectVendorMembers(r2_2 vendors) {
        s2_2.a(vendors, remoteConfig.get());
        return vendors;
    }

    private TVPreferencesDialogActivity injectTvPreferencesMembers(
            TVPreferencesDialogActivity activity) {
        p3_2.a(activity, remoteConfig.get());
        return activity;
    }

    private r3_2 injectPreferencesMembers(r3_2 preferences) {
        s3_2.a(preferences, remoteConfig.get());
        return preferences;
    }

    private c4_2 injectPurposeMembers(c4_2 purposeDialog) {
        d4_2.a(purposeDialog, remoteConfig.get());
        return purposeDialog;
    }

    private i4_2 injectPurposesMembers(i4_2 purposes) {
        j4_2.a(purposes, remoteConfig.get());
        return purposes;
    }

    /**
     * Builds providers strictly in dependency order. A factory receives the current value of each
     * provider field it needs, so a field read before its own assignment would reach the factory
     * as null. For example, vendorRepository needs context and settings, assigned just above it,
     * and configuration needs eventRepository, which in turn needs apiConfig and logger.
     */
    private void initialize(ApiEventsModule apiEventsModule, HelperModule networkModule,
                            AndroidModule contextModule, ParametersModule storageModule,
                            TcfModule vendorModule, ConfigurationModule consentModule,
                            ConsentModule eventModule, EventsModule userModule,
                            PlatformModule pageModule, SyncModule preferencesModule) {
        // context and settings depend only on modules, so they come first.
        context = ScopedProvider.create(ContextFactory.create(contextModule));
        settings =
                ScopedProvider.create(ConsentConfigHolderFactory.create(storageModule));
        vendorRepository = ScopedProvider
                .create(ConsentManagerFactory.create(networkModule, context, settings));

        apiConfig = ScopedProvider.create(AnalyticsFactory.create(networkModule, context));

        logger = ScopedProvider
                .create(ConsentRepositoryFactory.create(networkModule, vendorRepository));

        eventRepository = ScopedProvider
                .create(EventsSinkFactory.create(networkModule, context, apiConfig, logger));

        configuration = ScopedProvider.create(ConsentConfigFactory.create(consentModule, context,
                vendorRepository, settings, eventRepository));

        // Created directly rather than wrapped in ScopedProvider.create. It is handed only to the
        // CountryCodeResolver factory for jobManager.
        LocationHelper location = LocationHelper.create(context);

        jobManager = ScopedProvider
                .create(CountryCodeResolverFactory.create(configuration, apiConfig, logger, location));

        // sharedPreferences must exist before networkClient and consentApi, which both take it.
        sharedPreferences =
                ScopedProvider.create(PreferencesFactory.create(contextModule));

        cacheProvicer = ScopedProvider.create(VendorsFactory.create(networkModule, context));

        cache = ScopedProvider
                .create(LanguagesHelperFactory.create(configuration, cacheProvicer));

        vendorsRepository =
                ScopedProvider.create(SyncDataProviderFactory.create(vendorModule, configuration, cache));

        consentStorage =
                ScopedProvider.create(ConsentStateFactory.create(vendorModule, configuration));

        // networkClient takes six inputs, so vendorsRepository, consentStorage and cache must all
        // be assigned above it. It then feeds apiEvents, dataStore, languageRepository and both
        // view models.
        networkClient = ScopedProvider.create(UserDataFactory.create(eventModule,
                sharedPreferences, vendorsRepository, configuration, consentStorage, cache));

        consentApi =
                ScopedProvider.create(PreferencesProvider.create(sharedPreferences));

        // apiEvents takes eight inputs and is the first input of both view models, so it must come
        // before them.
        apiEvents = ScopedProvider.create(
                ApiEventsRepositoryFactory.create(apiEventsModule, vendorRepository, jobManager,
                        apiConfig, logger, configuration, networkClient, consentApi));

        // Like sharedPreferences, this is built from contextModule alone.
        consentIdProvider = ScopedProvider.create(StorageFactory.create(contextModule));

        // eventBus comes from userModule and is needed by dataStore below and by both view models.
        eventBus = ScopedProvider
                .create(ThemeFactory.create(userModule));

        dataStore = ScopedProvider.create(ConsentStatusFactory.create(preferencesModule, configuration,
                logger, networkClient, eventBus));

        purposesRepository =
                ScopedProvider.create(DatabaseFactory.create(vendorModule));

        vendorsCache = ScopedProvider
                .create(DeviceInfoFactory.create(pageModule, vendorRepository));

        localeProvider =
                ScopedProvider.create(NetworkFactory.create(pageModule));

        // Built by k5_2.a from networkClient, consentApi and vendorsRepository. Only the Didomi
        // injection reads it.
        languageRepository = ScopedProvider.create(k5_2.a(networkClient, consentApi, vendorsRepository));

        // remoteConfig and analytics get the same ten provider objects in the same order, so both
        // view models are built from identical inputs.
        remoteConfig = ScopedProvider.create(PurposeSettingsViewModelFactory.create(apiEvents,
                configuration, networkClient, vendorRepository, eventBus, cache, cacheProvicer,
                localeProvider, vendorsCache, vendorsRepository));

        analytics = ScopedProvider.create(PreferencesViewModelFactory.create(apiEvents,
                configuration, networkClient, vendorRepository, eventBus, cache, cacheProvicer,
                localeProvider, vendorsCache, vendorsRepository));
    }

    /**
     * Entry point for creating a component. The builder must receive the four required modules
     * before build.
     */
    public static DidomiComponentBuilder builder() {
        return new DidomiComponentBuilder();
    }

    /**
     * Each public inject method delegates to its private helper and drops the returned value,
     * which is the same object that was passed in.
     */
    @Override
    public void injectNotice(c1_2 notice) {
        injectNoticeMembers(notice);
    }

    @Override
    public void injectPreferences(r3_2 preferences) {
        injectPreferencesMembers(preferences);
    }

    @Override
    public void injectVendors(r2_2 vendors) {
        injectVendorMembers(vendors);
    }

    @Override
    public void injectPurposes(i4_2 purposes) {
        injectPurposesMembers(purposes);
    }

    @Override
    public void injectConsentDialog(i1_2 consentDialog) {
        injectConsentDialogMembers(consentDialog);
    }

    @Override
    public void injectPurposeDialog(c4_2 purposeDialog) {
        injectPurposeMembers(purposeDialog);
    }

    @Override
    public void injectDidomi(Didomi didomi) {
        injectDidomiMembers(didomi);
    }

    @Override
    public void injectTvPreferencesDialog(
            TVPreferencesDialogActivity activity) {
        injectTvPreferencesMembers(activity);
    }

    @Override
    public void injectWelcomeDialog(a2_2 welcomeDialog) {
        injectWelcomeMembers(welcomeDialog);
    }
}
