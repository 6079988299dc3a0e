/*
 * Supplies the ConsentConfigHolder returned by ParametersModule.getParameters; since no other
 * dependency is needed, get() just forwards to the static provide method.
 */
package app.consent.inject;

import dagger.internal.Preconditions;

import io.didomi.sdk.ConsentConfigHolder;

import javax.inject.Provider;

public final class ConsentConfigHolderFactory implements Provider {
    private final ParametersModule parametersModule;

    public ConsentConfigHolderFactory(ParametersModule parametersModule) {
        this.parametersModule = parametersModule;
    }

    public static ConsentConfigHolderFactory create(ParametersModule parametersModule) {
        return new ConsentConfigHolderFactory(parametersModule);
    }

    public static ConsentConfigHolder provideConsentConfigHolder(ParametersModule module) {
        // If getParameters returns null, checkNotNull throws a NullPointerException.
        return Preconditions.checkNotNull(module.getParameters());
    }

    @Override
    public ConsentConfigHolder get() {
        return provideConsentConfigHolder(this.parametersModule);
    }
}
