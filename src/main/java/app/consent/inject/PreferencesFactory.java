/*
 * Supplies the SharedPreferences returned by AndroidModule.getPreferences. get() calls the static
 * providePreferences each time, so the module decides whether the same instance comes back, and a
 * null throws NullPointerException.
 */
package app.consent.inject;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesFactory implements Provider {
    private final AndroidModule androidModule;

    public PreferencesFactory(AndroidModule androidModule) {
        this.androidModule = androidModule;
    }

    public static PreferencesFactory create(AndroidModule androidModule) {
        return new PreferencesFactory(androidModule);
    }

    public static SharedPreferences providePreferences(AndroidModule androidModule) {
        return Preconditions.checkNotNull(androidModule.getPreferences());
    }

    @Override
    public SharedPreferences get() {
        return providePreferences(this.androidModule);
    }
}
