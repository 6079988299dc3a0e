/*
 * Supplies a VendorRepository built by TcfModule.createVendorRepository from a ConfigManager and a
 * LanguagesHelper, held here as sourceProvider and consentProvider. get() resolves both providers
 * and forwards them to the static provideSyncData.
 */
package app.consent.inject;

import app.consent2.ConfigManager;
import app.time.LanguagesHelper;

import dagger.internal.Preconditions;

import io.didomi.sdk.VendorRepository;

import javax.inject.Provider;

public final class SyncDataProviderFactory implements Provider {
    private final TcfModule module;
    private final Provider<ConfigManager> sourceProvider;
    private final Provider<LanguagesHelper> consentProvider;

    public SyncDataProviderFactory(TcfModule module, Provider<ConfigManager> source, Provider<LanguagesHelper> consent) {
        this.module = module;
        this.sourceProvider = source;
        this.consentProvider = consent;
    }

    public static SyncDataProviderFactory create(TcfModule module, Provider<ConfigManager> source, Provider<LanguagesHelper> consent) {
        return new SyncDataProviderFactory(module, source, consent);
    }

    /**
     * The ConfigManager goes first and the LanguagesHelper second, and a null repository from the
     * module throws NullPointerException.
     */
    public static VendorRepository provideSyncData(TcfModule module, ConfigManager source, LanguagesHelper consent) {
        return Preconditions.checkNotNull(module.createVendorRepository(source, consent));
    }

    @Override
    public VendorRepository get() {
        return provideSyncData(this.module, this.sourceProvider.get(), this.consentProvider.get());
    }
}
