/*
 * Supplies a UserStatusSyncer from SyncModule.createSyncRepository, fed with a ConfigManager, an
 * HttpRequestHelper, a ConsentRepository and an EventsRepository. get() resolves the four
 * providers and passes them, together with the module, to the static provideConsentStatus.
 */
package app.consent.inject;

import app.consent2.ConfigManager;
import app.network.HttpRequestHelper;

import app.sync3.UserStatusSyncer;

import io.didomi.sdk.ConsentRepository;

import javax.inject.Provider;

import app.bus.EventsRepository;

public final class ConsentStatusFactory implements Provider {
    private final SyncModule module;
    private final Provider<ConfigManager> configManager;
    private final Provider<HttpRequestHelper> httpRequestHelper;
    private final Provider<ConsentRepository> consentRepository;
    private final Provider<EventsRepository> eventsRepository;

    public ConsentStatusFactory(SyncModule module, Provider<ConfigManager> configManager, Provider<HttpRequestHelper> httpRequestHelper, Provider<ConsentRepository> consentRepository, Provider<EventsRepository> eventsRepository) {
        this.module = module;
        this.configManager = configManager;
        this.httpRequestHelper = httpRequestHelper;
        this.consentRepository = consentRepository;
        this.eventsRepository = eventsRepository;
    }

    public static ConsentStatusFactory create(SyncModule module, Provider<ConfigManager> repoProvider, Provider<HttpRequestHelper> httpRequestHelperProvider, Provider<ConsentRepository> consentRepositoryProvider, Provider<EventsRepository> eventsRepositoryProvider) {
        return new ConsentStatusFactory(module, repoProvider, httpRequestHelperProvider, consentRepositoryProvider, eventsRepositoryProvider);
    }

    /**
     * No Preconditions.checkNotNull is applied here, so a null from createSyncRepository is
     * returned to the caller as is, and callers of get() can receive null.
     */
    public static UserStatusSyncer provideConsentStatus(SyncModule module, ConfigManager repo, HttpRequestHelper httpRequestHelper, ConsentRepository consentRepository, EventsRepository eventsRepository) {
        return module.createSyncRepository(repo, httpRequestHelper, consentRepository, eventsRepository);
    }

    @Override
    public UserStatusSyncer get() {
        // Each call resolves all four providers again, in argument order; the module, not this
        // factory, decides whether a new syncer is made.
        return provideConsentStatus(this.module, this.configManager.get(), this.httpRequestHelper.get(), this.consentRepository.get(), this.eventsRepository.get());
    }
}
