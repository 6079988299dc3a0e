/*
 * Builds the ConsentRepository through ConsentModule.createConsentRepository from
 * SharedPreferences, a VendorRepository, a ConfigManager, a ConsentStringWriter and a
 * LanguagesHelper. get() resolves all five providers and hands them to the static provideUserData,
 * which returns the module's repository after a null check. The factory holds providers rather
 * than instances, so the dependencies are obtained only when get() runs.
 */
package app.consent.inject;

import android.content.SharedPreferences;

import app.consent.tcf.ConsentStringWriter;
import app.consent2.ConfigManager;
import app.time.LanguagesHelper;

import dagger.internal.Preconditions;

import io.didomi.sdk.ConsentRepository;
import io.didomi.sdk.VendorRepository;

import javax.inject.Provider;

public final class UserDataFactory implements Provider {
    private final ConsentModule module;
    /**
     * Each of these providers is called once per get(), in field order.
     */
    private final Provider<SharedPreferences> sharedPreferences;
    private final Provider<VendorRepository> vendorRepository;
    private final Provider<ConfigManager> configManager;
    private final Provider<ConsentStringWriter> consentStringWriter;
    private final Provider<LanguagesHelper> languagesHelper;

    public UserDataFactory(ConsentModule consentModule, Provider<SharedPreferences> sharedPreferencesProvider, Provider<VendorRepository> vendorRepositoryProvider, Provider<ConfigManager> configManagerProvider, Provider<ConsentStringWriter> consentStringWriterProvider, Provider<LanguagesHelper> languagesHelperProvider) {
        this.module = consentModule;
        this.sharedPreferences = sharedPreferencesProvider;
        this.vendorRepository = vendorRepositoryProvider;
        this.configManager = configManagerProvider;
        this.consentStringWriter = consentStringWriterProvider;
        this.languagesHelper = languagesHelperProvider;
    }

    public static UserDataFactory create(ConsentModule consentModule, Provider<SharedPreferences> sharedPreferencesProvider, Provider<VendorRepository> vendorRepositoryProvider, Provider<ConfigManager> configManagerProvider, Provider<ConsentStringWriter> consentStringWriterProvider, Provider<LanguagesHelper> languagesHelperProvider) {
        return new UserDataFactory(consentModule, sharedPreferencesProvider, vendorRepositoryProvider, configManagerProvider, consentStringWriterProvider, languagesHelperProvider);
    }

    /**
     * A null from createConsentRepository throws NullPointerException here, so this method either
     * returns a repository or throws.
     */
    public static ConsentRepository provideUserData(ConsentModule module, SharedPreferences sharedPreferences, VendorRepository vendorRepository, ConfigManager configManager, ConsentStringWriter consentStringWriter, LanguagesHelper languagesHelper) {
        return Preconditions.checkNotNull(module.createConsentRepository(sharedPreferences, vendorRepository, configManager, consentStringWriter, languagesHelper));
    }

    @Override
    public ConsentRepository get() {
        // The vendor repository and consent string writer are resolved before the module builds
        // the repository, so an exception from either of their providers propagates out of this
        // get().
        return provideUserData(this.module, this.sharedPreferences.get(), this.vendorRepository.get(), this.configManager.get(), this.consentStringWriter.get(), this.languagesHelper.get());
    }
}
