/*
 * Produces the ConfigManager by calling ConfigurationModule.createConfigurationRepository with a
 * Context, a ContextHelper, a ConsentConfigHolder and a RemoteFileCache. get() pulls each of the
 * four from its provider and routes them through the static provideConsentConfig, which returns
 * the module's result after a null check.
 */
package app.consent.inject;

import android.content.Context;

import app.consent2.ConfigManager;
import app.network.RemoteFileCache;

import dagger.internal.Preconditions;

import io.didomi.sdk.ConsentConfigHolder;
import io.didomi.sdk.ContextHelper;

import javax.inject.Provider;

public final class ConsentConfigFactory implements Provider {
    private final ConfigurationModule module;
    private final Provider<Context> context;
    private final Provider<ContextHelper> contextHelper;
    private final Provider<ConsentConfigHolder> consentConfigHolder;
    private final Provider<RemoteFileCache> remoteFileCache;

    public ConsentConfigFactory(ConfigurationModule module, Provider<Context> context, Provider<ContextHelper> contextHelper, Provider<ConsentConfigHolder> consentConfigHolder, Provider<RemoteFileCache> remoteFileCache) {
        this.module = module;
        this.context = context;
        this.contextHelper = contextHelper;
        this.consentConfigHolder = consentConfigHolder;
        this.remoteFileCache = remoteFileCache;
    }

    public static ConsentConfigFactory create(ConfigurationModule module, Provider<Context> contextProvider, Provider<ContextHelper> contextHelperProvider, Provider<ConsentConfigHolder> consentConfigHolderProvider, Provider<RemoteFileCache> remoteFileCacheProvider) {
        return new ConsentConfigFactory(module, contextProvider, contextHelperProvider, consentConfigHolderProvider, remoteFileCacheProvider);
    }

    /**
     * A null from the module raises NullPointerException here, so a ConfigManager obtained through
     * this method is never null.
     */
    public static ConfigManager provideConsentConfig(ConfigurationModule module, Context context, ContextHelper contextHelper, ConsentConfigHolder consentConfigHolder, RemoteFileCache remoteFileCache) {
        return Preconditions.checkNotNull(module.createConfigurationRepository(context, contextHelper, consentConfigHolder, remoteFileCache));
    }

    @Override
    public ConfigManager get() {
        // All four providers are asked on every get(), in argument order, and nothing is cached in
        // this factory.
        return provideConsentConfig(this.module, this.context.get(), this.contextHelper.get(), this.consentConfigHolder.get(), this.remoteFileCache.get());
    }
}
