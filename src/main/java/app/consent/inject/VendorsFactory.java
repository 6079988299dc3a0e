/*
 * Supplies a ResourcesHelper built by HelperModule.createLanguagesHelper from a Context. get()
 * resolves the Context provider on each call and forwards it to the static provideVendors.
 */
package app.consent.inject;

import android.content.Context;

import app.time.ResourcesHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VendorsFactory implements Provider {
    private final HelperModule helperModule;
    private final Provider<Context> context;

    public VendorsFactory(HelperModule helperModule, Provider<Context> contextProvider) {
        this.helperModule = helperModule;
        this.context = contextProvider;
    }

    public static VendorsFactory create(HelperModule helperModule, Provider<Context> contextProvider) {
        return new VendorsFactory(helperModule, contextProvider);
    }

    /**
     * A null helper from the module throws NullPointerException rather than being returned.
     */
    public static ResourcesHelper provideVendors(HelperModule module, Context context) {
        return Preconditions.checkNotNull(module.createLanguagesHelper(context));
    }

    @Override
    public ResourcesHelper get() {
        return provideVendors(this.helperModule, this.context.get());
    }
}
