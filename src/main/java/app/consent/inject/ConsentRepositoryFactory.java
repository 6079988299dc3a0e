/*
 * Supplies an HttpRequestHelper built by HelperModule.createHttpRequestHelper from a
 * ContextHelper. get() resolves the ContextHelper provider on each call and passes it through the
 * static provideConsentRepository.
 */
package app.consent.inject;

import app.network.HttpRequestHelper;

import dagger.internal.Preconditions;

import io.didomi.sdk.ContextHelper;

import javax.inject.Provider;

public final class ConsentRepositoryFactory implements Provider {
    private final HelperModule helperModule;
    private final Provider<ContextHelper> contextHelper;

    public ConsentRepositoryFactory(HelperModule helperModule, Provider<ContextHelper> contextHelperProvider) {
        this.helperModule = helperModule;
        this.contextHelper = contextHelperProvider;
    }

    public static ConsentRepositoryFactory create(HelperModule helperModule, Provider<ContextHelper> contextHelperProvider) {
        return new ConsentRepositoryFactory(helperModule, contextHelperProvider);
    }

    /**
     * The product is the module's HttpRequestHelper, and a null from the module throws
     * NullPointerException.
     */
    public static HttpRequestHelper provideConsentRepository(HelperModule module, ContextHelper contextHelper) {
        return Preconditions.checkNotNull(module.createHttpRequestHelper(contextHelper));
    }

    @Override
    public HttpRequestHelper get() {
        return provideConsentRepository(this.helperModule, this.contextHelper.get());
    }
}
