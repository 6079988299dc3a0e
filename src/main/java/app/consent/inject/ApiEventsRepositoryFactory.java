/*
 * Builds an ApiEventsRepository through ApiEventsModule.createApiEventsRepository from seven
 * dependencies, each held as a Provider. get() resolves all seven providers and passes them to the
 * static provideApiEventsRepository, which delegates to the module and rejects a null result.
 * Resolution runs in this order: context helper, country code resolver, connectivity receiver,
 * HTTP helper, config manager, consent repository, storage. No repository is kept in this factory,
 * so each get() asks the module again, and the module and providers decide whether that yields a
 * new object.
 */
package app.consent.inject;

import app.consent2.ConfigManager;
import app.location.CountryCodeResolver;
import app.network.ConnectivityReceiver;
import app.network.HttpRequestHelper;

import dagger.internal.Preconditions;

import io.didomi.sdk.ConsentRepository;
import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.apiEvents.ApiEventsRepository;

import javax.inject.Provider;

import storage.LocalStorage;

public final class ApiEventsRepositoryFactory implements Provider {
    private final ApiEventsModule module;
    /**
     * Each Provider is read only inside get(), so a dependency is obtained when a repository is
     * requested, not when this factory is constructed.
     */
    private final Provider<ContextHelper> contextHelper;
    private final Provider<CountryCodeResolver> countryCodeResolver;
    private final Provider<ConnectivityReceiver> connectivityReceiver;
    private final Provider<HttpRequestHelper> httpRequestHelper;
    private final Provider<ConfigManager> configManager;
    private final Provider<ConsentRepository> consentRepository;
    private final Provider<LocalStorage> storage;

    public ApiEventsRepositoryFactory(ApiEventsModule apiEventsModule, Provider<ContextHelper> contextHelperProvider, Provider<CountryCodeResolver> countryCodeResolverProvider, Provider<ConnectivityReceiver> connectivityReceiverProvider, Provider<HttpRequestHelper> httpRequestHelperProvider, Provider<ConfigManager> configManagerProvider, Provider<ConsentRepository> consentRepositoryProvider, Provider<LocalStorage> storageProvider) {
        this.module = apiEventsModule;
        this.contextHelper = contextHelperProvider;
        this.countryCodeResolver = countryCodeResolverProvider;
        this.connectivityReceiver = connectivityReceiverProvider;
        this.httpRequestHelper = httpRequestHelperProvider;
        this.configManager = configManagerProvider;
        this.consentRepository = consentRepositoryProvider;
        this.storage = storageProvider;
    }

    public static ApiEventsRepositoryFactory create(ApiEventsModule apiEventsModule, Provider<ContextHelper> contextHelperProvider, Provider<CountryCodeResolver> countryCodeResolverProvider, Provider<ConnectivityReceiver> connectivityReceiverProvider, Provider<HttpRequestHelper> httpRequestHelperProvider, Provider<ConfigManager> configManagerProvider, Provider<ConsentRepository> consentRepositoryProvider, Provider<LocalStorage> storageProvider) {
        return new ApiEventsRepositoryFactory(apiEventsModule, contextHelperProvider, countryCodeResolverProvider, connectivityReceiverProvider, httpRequestHelperProvider, configManagerProvider, consentRepositoryProvider, storageProvider);
    }

    /**
     * The arguments reach the module in the order declared here, and Preconditions.checkNotNull
     * throws NullPointerException if the module returns null, so callers never receive a null
     * repository from this path.
     */
    public static ApiEventsRepository provideApiEventsRepository(ApiEventsModule apiEventsModule, ContextHelper contextHelper, CountryCodeResolver countryCodeResolver, ConnectivityReceiver connectivityReceiver, HttpRequestHelper httpRequestHelper, ConfigManager configManager, ConsentRepository consentRepository, LocalStorage localStorage) {
        return Preconditions.checkNotNull(apiEventsModule.createApiEventsRepository(contextHelper, countryCodeResolver, connectivityReceiver, httpRequestHelper, configManager, consentRepository, localStorage));
    }

    @Override
    public ApiEventsRepository get() {
        // Java evaluates arguments left to right, so the providers are called in this fixed order
        // on every get(), and an exception from any one of them stops the build and propagates to
        // the caller.
        return provideApiEventsRepository(this.module, this.contextHelper.get(), this.countryCodeResolver.get(), this.connectivityReceiver.get(), this.httpRequestHelper.get(), this.configManager.get(), this.consentRepository.get(), this.storage.get());
    }
}
