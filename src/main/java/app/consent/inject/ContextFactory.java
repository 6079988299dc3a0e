/*
 * Supplies the Context held by AndroidModule.getContext. get() reads it through the static
 * provideContext on every call, and a null Context throws NullPointerException.
 */
package app.consent.inject;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextFactory implements Provider {
    private final AndroidModule androidModule;

    public ContextFactory(AndroidModule androidModule) {
        this.androidModule = androidModule;
    }

    public static ContextFactory create(AndroidModule androidModule) {
        return new ContextFactory(androidModule);
    }

    public static Context provideContext(AndroidModule androidModule) {
        return Preconditions.checkNotNull(androidModule.getContext());
    }

    @Override
    public Context get() {
        return provideContext(this.androidModule);
    }
}
