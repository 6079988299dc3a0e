/*
 * Supplies a ContextHelper built by HelperModule.createContextHelper from a Context and a
 * ConsentConfigHolder. get() resolves both providers on each call and passes them to the static
 * provideConsentManager, so a ContextHelper can only be made once a config holder can be obtained.
 */
package app.consent.inject;

import android.content.Context;

import dagger.internal.Preconditions;

import io.didomi.sdk.ConsentConfigHolder;
import io.didomi.sdk.ContextHelper;

import javax.inject.Provider;

public final class ConsentManagerFactory implements Provider {
    private final HelperModule helperModule;
    private final Provider<Context> contextProvider;
    private final Provider<ConsentConfigHolder> consentConfigHolder;

    public ConsentManagerFactory(HelperModule helperModule, Provider<Context> contextProvider, Provider<ConsentConfigHolder> consentConfigHolderProvider) {
        this.helperModule = helperModule;
        this.contextProvider = contextProvider;
        this.consentConfigHolder = consentConfigHolderProvider;
    }

    public static ConsentManagerFactory create(HelperModule helperModule, Provider<Context> contextProvider, Provider<ConsentConfigHolder> consentConfigHolderProvider) {
        return new ConsentManagerFactory(helperModule, contextProvider, consentConfigHolderProvider);
    }

    /**
     * Preconditions.checkNotNull makes a null ContextHelper from the module fail here with
     * NullPointerException instead of reaching the caller.
     */
    public static ContextHelper provideConsentManager(HelperModule helperModule, Context context, ConsentConfigHolder consentConfigHolder) {
        return Preconditions.checkNotNull(helperModule.createContextHelper(context, consentConfigHolder));
    }

    @Override
    public ContextHelper get() {
        // The Context is resolved before the config holder, following Java's argument order.
        return provideConsentManager(this.helperModule, this.contextProvider.get(), this.consentConfigHolder.get());
    }
}
