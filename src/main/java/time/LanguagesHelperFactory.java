/*
 * Holds two providers rather than their values, so each get() asks both providers for their
 * current instances and builds the helper from them. The static create does the same as the
 * constructor.
 */
package time;

import app.consent2.ConfigManager;
import app.time.LanguagesHelper;
import app.time.ResourcesHelper;

import javax.inject.Provider;

/**
 * Factory of the consent SDK's component for {@link LanguagesHelper}: a new helper from the
 * configuration and the resources on each get().
 */
public final class LanguagesHelperFactory implements Provider<LanguagesHelper> {
    /**
     * Neither provider is called at construction, so the ConfigManager need not exist until the
     * first get().
     */
    private final Provider<ConfigManager> configManager;
    private final Provider<ResourcesHelper> resourcesHelper;

    public LanguagesHelperFactory(Provider<ConfigManager> configManager, Provider<ResourcesHelper> resourcesHelper) {
        this.configManager = configManager;
        this.resourcesHelper = resourcesHelper;
    }

    public static LanguagesHelperFactory create(Provider<ConfigManager> configManager, Provider<ResourcesHelper> resourcesHelper) {
        return new LanguagesHelperFactory(configManager, resourcesHelper);
    }

    @Override
    public LanguagesHelper get() {
        return new LanguagesHelper(configManager.get(), resourcesHelper.get());
    }
}
