/*
 * Supplies a ConsentStringWriter made by TcfModule.createTcfRepository from a ConfigManager. get()
 * resolves the ConfigManager provider and forwards it to the static provideConsentState, which
 * null-checks the module's result.
 */
package app.consent.inject;

import app.consent.tcf.ConsentStringWriter;
import app.consent2.ConfigManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsentStateFactory implements Provider {
    private final TcfModule tcfModule;
    private final Provider<ConfigManager> configManager;

    public ConsentStateFactory(TcfModule tcfModule, Provider<ConfigManager> configManagerProvider) {
        this.tcfModule = tcfModule;
        this.configManager = configManagerProvider;
    }

    public static ConsentStateFactory create(TcfModule tcfModule, Provider<ConfigManager> configManagerProvider) {
        return new ConsentStateFactory(tcfModule, configManagerProvider);
    }

    /**
     * A null writer from the module throws NullPointerException here.
     */
    public static ConsentStringWriter provideConsentState(TcfModule module, ConfigManager configManager) {
        return Preconditions.checkNotNull(module.createTcfRepository(configManager));
    }

    @Override
    public ConsentStringWriter get() {
        return provideConsentState(this.tcfModule, this.configManager.get());
    }
}
