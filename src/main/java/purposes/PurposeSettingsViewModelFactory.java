/*
 * Stores ten dependency providers and turns them into a PurposeSettingsViewModel each time get()
 * is called. The providers are only kept, not called, so none of the dependencies has to exist
 * when the factory is made. Every get() calls each provider once and passes the results to a new
 * model, so repeated calls yield distinct models. Whether those models share a repository depends
 * on what each provider returns. The static create() simply forwards to the constructor.
 */
package purposes;

import app.bus.EventsRepository;
import app.consent2.ConfigManager;
import app.support.UserChoicesInfoProvider;
import app.time.LanguagesHelper;
import app.time.ResourcesHelper;
import consent.purposes.PurposeSettingsViewModel;
import consent.ui.ConsentUi;
import io.didomi.sdk.ConsentRepository;
import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.apiEvents.ApiEventsRepository;

import javax.inject.Provider;

/**
 * Factory of the consent SDK's component for {@link PurposeSettingsViewModel}: a new model from the ten providers on
 * each get().
 */
public final class PurposeSettingsViewModelFactory implements Provider<PurposeSettingsViewModel> {
    private final Provider<ApiEventsRepository> apiEventsRepository;
    private final Provider<ConfigManager> configurationRepository;
    private final Provider<ConsentRepository> consentRepository;
    private final Provider<ContextHelper> contextHelper;
    private final Provider<EventsRepository> eventsRepository;
    private final Provider<LanguagesHelper> languagesHelper;
    private final Provider<ResourcesHelper> resourcesHelper;
    private final Provider<UserChoicesInfoProvider> userChoicesInfoProvider;
    private final Provider<ConsentUi> uiProvider;
    private final Provider<VendorRepository> vendorRepository;

    /**
     * The ten provider types are all distinct, so passing two arguments in the wrong slots fails
     * to compile instead of wiring the wrong dependency.
     */
    public PurposeSettingsViewModelFactory(Provider<ApiEventsRepository> apiEventsRepository, Provider<ConfigManager> configurationRepository,
            Provider<ConsentRepository> consentRepository, Provider<ContextHelper> contextHelper,
            Provider<EventsRepository> eventsRepository, Provider<LanguagesHelper> languagesHelper,
            Provider<ResourcesHelper> resourcesHelper, Provider<UserChoicesInfoProvider> userChoicesInfoProvider,
            Provider<ConsentUi> uiProvider, Provider<VendorRepository> vendorRepository) {
        this.apiEventsRepository = apiEventsRepository;
        this.configurationRepository = configurationRepository;
        this.consentRepository = consentRepository;
        this.contextHelper = contextHelper;
        this.eventsRepository = eventsRepository;
        this.languagesHelper = languagesHelper;
        this.resourcesHelper = resourcesHelper;
        this.userChoicesInfoProvider = userChoicesInfoProvider;
        this.uiProvider = uiProvider;
        this.vendorRepository = vendorRepository;
    }

    /**
     * Same as calling the constructor with these arguments.
     */
    public static PurposeSettingsViewModelFactory create(Provider<ApiEventsRepository> apiEventsRepository, Provider<ConfigManager> configurationRepository,
            Provider<ConsentRepository> consentRepository, Provider<ContextHelper> contextHelper,
            Provider<EventsRepository> eventsRepository, Provider<LanguagesHelper> languagesHelper,
            Provider<ResourcesHelper> resourcesHelper, Provider<UserChoicesInfoProvider> userChoicesInfoProvider,
            Provider<ConsentUi> uiProvider, Provider<VendorRepository> vendorRepository) {
        return new PurposeSettingsViewModelFactory(apiEventsRepository, configurationRepository, consentRepository, contextHelper,
                eventsRepository, languagesHelper, resourcesHelper, userChoicesInfoProvider, uiProvider, vendorRepository);
    }

    @Override
    public PurposeSettingsViewModel get() {
        // Java reads the arguments left to right, so the providers run from apiEventsRepository to
        // vendorRepository. An exception from one leaves the later providers uncalled, and no
        // model is made.
        return new PurposeSettingsViewModel(apiEventsRepository.get(), configurationRepository.get(), consentRepository.get(),
                contextHelper.get(), eventsRepository.get(), languagesHelper.get(), resourcesHelper.get(),
                userChoicesInfoProvider.get(), uiProvider.get(), vendorRepository.get());
    }
}
