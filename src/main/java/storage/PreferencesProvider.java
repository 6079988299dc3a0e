/*
 * Injection provider that wraps SharedPreferences from an upstream provider into a
 * PreferencesStorage. Because get resolves the upstream provider on every call, each call returns
 * a new storage object.
 */
package storage;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class PreferencesProvider implements Provider {
    private final Provider<SharedPreferences> provider;

    public PreferencesProvider(Provider<SharedPreferences> provider) {
        super();
        this.provider = provider;
    }

    public static PreferencesProvider create(Provider<SharedPreferences> provider) {
        return new PreferencesProvider(provider);
    }

    public static PreferencesStorage providePreferences(SharedPreferences preferences) {
        return new PreferencesStorage(preferences);
    }

    @Override
    public PreferencesStorage get() {
        return providePreferences(this.provider.get());
    }
}
